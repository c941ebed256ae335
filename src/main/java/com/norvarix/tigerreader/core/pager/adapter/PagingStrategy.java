/*
 * Chooses between jumping to an absolute page and shifting relative to the current one after a
 * page list is replaced.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

class PagingStrategy implements PageResultFactory {
    @Override
    public PageResult computePageResult(PageLocator locator, PageDistanceCalculator distanceCalculator, PageStartResolver startResolver, List<ArrayList<PageItem>> pages, List<ArrayList<PageItem>> newPages, boolean forcePageChanged, int chapterNum, int pageNumInChapter) {
        boolean pageChanged;
        int startIndex = 0, offset = 0;
        // A forced change jumps to the chapter's start plus the page within it: start 12 and page
        // 3 give index 15. An absent chapter leaves the index at 0.
        if (forcePageChanged) {
            int chapterStartIndex = locator.findChapterStart(chapterNum, newPages);
            if (locator.isValidIndex(chapterStartIndex)) {
                startIndex = chapterStartIndex + pageNumInChapter;
            }
            pageChanged = true;
        } else {
            offset = distanceCalculator.calcPageDistance(chapterNum, pages, newPages);
            // If the chapter is in both lists, the pager keeps its place by shifting by the change
            // in the chapter's start. Otherwise it jumps to the chapter's start in the new list,
            // or to 0.
            if (distanceCalculator.isValidPosition(offset)) {
                pageChanged = false;
            } else {
                pageChanged = true;
                startIndex = startResolver.findStartIndex(chapterNum, newPages);
            }
        }

        return PagingFactory.createPageResult(pageChanged, startIndex, offset);
    }
}
