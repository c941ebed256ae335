/*
 * Refreshes a page cache with fetched chapters and reports whether the refreshed pages should be
 * delivered.
 */
package com.norvarix.tigerreader.core.pager.control;

import com.norvarix.tigerreader.core.pagecache.PageCache;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.Map;

interface PageLoader {
    TurnResult loadPages(PageCache pageCache, int chapterIndex, Map<Integer, ChapterObject> chapters, boolean isInitial);
}
