/*
 * Splits a flat page list into runs of consecutive pages that share a chapter id. A chapter that
 * appears in two separate runs becomes two groups, and an empty input gives an empty list.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

class DefaultPageGrouper implements PageGrouper {

    private boolean isGroupStart(int groupIndex, List<PageItem> pages) {
        if (groupIndex == 0) {
            return true;
        }

        PageItem page = pages.get(groupIndex - 1);
        PageItem newPage = pages.get(groupIndex);
        // Only the previous page is compared, so ids [1,1,2,1] group as [1,1], [2] and [1].
        return page.getChapterId() != newPage.getChapterId();
    }

    @Override
    public List<ArrayList<PageItem>> groupPages(List<PageItem> pages) {
        List<ArrayList<PageItem>> newPages = new ArrayList<>();
        ArrayList<PageItem> chapter = null;
        for (int i = 0; i < pages.size(); i++) {
            if (isGroupStart(i, pages)) {
                if (chapter != null) {
                    newPages.add(chapter);
                }
                chapter = new ArrayList<>();
            }
            // This is always true after the first index, since index 0 starts a group.
            if (chapter != null) {
                chapter.add(pages.get(i));
            }
        }
        // Adds the last run, which the loop itself never closes.
        if (chapter != null) {
            newPages.add(chapter);
        }
        return newPages;
    }
}
