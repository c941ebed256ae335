/*
 * Hands out the shared DefaultChapterController as a ChapterController.
 */
package com.norvarix.tigerreader.fetch.reader;

public class ChapterControllerFactory {

    public static ChapterController getInstance() {
        return DefaultChapterController.getInstance();
    }

}
