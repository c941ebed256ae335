/*
 * Refreshes the page cache and reports a turn only when its center slot, at index stride, ends up
 * filled.
 */
package com.norvarix.tigerreader.core.pager.control;

import com.norvarix.tigerreader.core.pagecache.PageCache;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.Map;

class PageLoaderImpl implements PageLoader {

    @Override
    public TurnResult loadPages(PageCache pageCache, int chapterIndex, Map<Integer, ChapterObject> chapters, boolean isInitial) {
        TurnResult turnResult = PagerFactory.createTurnResult();
        // Read before refresh, so the comparison sees the slots as they were before this load; a
        // non-initial load with no change reports no turn.
        boolean changed = pageCache.hasChanged(chapters);
        pageCache.refresh(chapterIndex, chapters);

        if ((isInitial || changed) && pageCache.get(pageCache.stride()) != null)
            turnResult.setTurned(true);

        return turnResult;
    }

}
