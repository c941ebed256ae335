/*
 * Lets the pager report page changes, ask for the current chapter and position, and turn pages.
 */
package com.norvarix.tigerreader.core.pager;

public interface PagerCallback {
    void clearPages();

    void onPageSelected(int chapterNum, int pageNumInChapter);

    void reloadPages(boolean isInitial, int pageNumInChapter);

    int getCurrentChapter();

    int getWordPosition();

    void nextPage();

    void previousPage();
}
