/*
 * Returns the index of a chapter's first page in the new grouping. When the chapter is not there,
 * it falls back to 0, the first page.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

class DefaultPageStartResolver implements PageStartResolver {
    @Override
    public int findStartIndex(int startChapterNum, List<ArrayList<PageItem>> newPages) {
        PageLocator locator = PagingFactory.createPageLocator();
        int index = locator.findChapterStart(startChapterNum, newPages);
        if (!locator.isValidIndex(index)) {
            return 0;
        }
        return index;
    }
}
