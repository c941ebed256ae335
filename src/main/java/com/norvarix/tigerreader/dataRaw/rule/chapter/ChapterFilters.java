/*
 * Returns the shared duplicate-name filter as the default chapter filter.
 */
package com.norvarix.tigerreader.dataRaw.rule.chapter;

public class ChapterFilters {
    public static ChapterFilter getDefault() {
        return DuplicateChapterFilter.getInstance();
    }
}
