/*
 * Measures how far a chapter's first page moved between two groupings, using Integer.MIN_VALUE to
 * mean the chapter is missing from either one.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

class DefaultPageDistanceCalculator implements PageDistanceCalculator {

    @Override
    public int calcPageDistance(int chapterNum, List<ArrayList<PageItem>> oldPages, List<ArrayList<PageItem>> newPages) {

        PageLocator locator = PagingFactory.createPageLocator();
        int oldPos = locator.findChapterStart(chapterNum, oldPages);
        int newPos = locator.findChapterStart(chapterNum, newPages);
        if (!locator.isValidIndex(oldPos) || !locator.isValidIndex(newPos)) {
            return Integer.MIN_VALUE;
        }
        // A positive result means the chapter now starts later; a start that moves from 4 to 9
        // gives 5.
        return newPos - oldPos;
    }

    @Override
    public boolean isValidPosition(int distance) {
        return distance != Integer.MIN_VALUE;
    }
}
