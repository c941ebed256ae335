/*
 * Flattens the chapters held in a page cache into one ordered list of page items. It hands that
 * list to a page navigator with the chapter index, the initial flag and the selected position.
 */
package com.norvarix.tigerreader.core.pager.control;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.core.pagecache.PageCache;
import com.norvarix.tigerreader.core.pager.adapter.PageItem;
import com.norvarix.tigerreader.core.pager.adapter.PageNavigator;
import com.norvarix.tigerreader.core.pager.adapter.PagingFactory;
import com.norvarix.tigerreader.models.PageObject;

import java.util.ArrayList;
import java.util.List;

class PageCollector implements PageSink {

    @Override
    public void deliverPages(PageCache pageCache, PageNavigator pageNavigator, int chapterIndex, boolean isInitial, int selectedPosition) {
        List<PageItem> pageItems = new ArrayList<>();

        // Slots are walked in index order and each chapter's pages in page order, so items from
        // earlier slots come first; null slots are skipped, and an empty cache delivers an empty
        // list.
        for (int cacheIndex = 0; cacheIndex < pageCache.size(); ++cacheIndex) {
            ChapterContent chapterContent = pageCache.get(cacheIndex);

            if (chapterContent != null) {
                for (int pageIndex = 0; pageIndex < chapterContent.getPages().size(); ++pageIndex) {
                    PageObject pageObject = chapterContent.getPages().get(pageIndex);
                    PageItem pageItem = PagingFactory.createPageItem(chapterContent.getChapterIndex(), pageObject);
                    pageItems.add(pageItem);
                }
            }
        }

        pageNavigator.setPages(pageItems, isInitial, chapterIndex, selectedPosition);
    }

}
