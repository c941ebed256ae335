/*
 * Receives a page cache and hands its pages to a navigator, with the current chapter and the
 * selection.
 */
package com.norvarix.tigerreader.core.pager.control;

import com.norvarix.tigerreader.core.pagecache.PageCache;
import com.norvarix.tigerreader.core.pager.adapter.PageNavigator;

interface PageSink {
    void deliverPages(PageCache pageCache, PageNavigator pageNavigator, int chapterIndex, boolean isInitial, int selectedPosition);
}
