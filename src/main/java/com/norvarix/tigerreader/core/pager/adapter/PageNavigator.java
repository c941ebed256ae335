/*
 * Public face of the pager adapter. It replaces the page list while keeping the reading place, and
 * answers where chapters start and whether a position borders one.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import com.norvarix.tigerreader.fetch.model.result.Flagged;

import java.util.List;

public interface PageNavigator {
    int getPageOffset(int chapterNumber, int offset);

    Flagged<Integer> getPageNumber(int chapterNum);

    void clear();

    void setPages(List<PageItem> pages, boolean forcePageChage, int chapterNum, int numberInChapter);

    boolean isPreviousOf(int lastChapter, int position);

    boolean isNextOf(int nextChapter, int position);
}
