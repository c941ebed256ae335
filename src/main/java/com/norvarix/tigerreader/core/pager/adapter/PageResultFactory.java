/*
 * Decides how the pager should move after its pages are replaced, given the old and new groupings
 * and the target chapter and page.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

interface PageResultFactory {
    PageResult computePageResult(PageLocator locator, PageDistanceCalculator distanceCalculator, PageStartResolver startResolver, List<ArrayList<PageItem>> currentPages, List<ArrayList<PageItem>> newPages, boolean forcePageChanged, int chapterNum, int pageNumInChapter);
}
