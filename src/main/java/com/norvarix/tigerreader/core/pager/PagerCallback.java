package com.norvarix.tigerreader.core.pager;

/**
 * Events and queries passed from the pager to its host.
 */
public interface PagerCallback {
    void clearPages();

    void onPageSelected(int chapterNum, int pageNumInChapter);

    void onLoadingChanged(boolean showLoading, int chapterNum);

    int getCurrentChapter();

    int getWordPosition();

    void onStart();

    void onStop();
}
