/*
 * Adapts horizontal paging to PagerCallback by forwarding each call to a PageController and
 * converting word positions to page indexes on the way. The constructor and onPageSelected pass
 * chapterId and bookPos through PageIndexLocator, which re-paginates the chapter. As a result the
 * controller receives in-chapter page numbers rather than word positions.
 */
package com.norvarix.tigerreader.core.horizontal;

import android.support.v4.app.FragmentManager;

import com.norvarix.tigerreader.core.pager.ChapterCache;
import com.norvarix.tigerreader.core.pager.PagerCallback;
import com.norvarix.tigerreader.core.pager.control.PageController;
import com.norvarix.tigerreader.paging.TigerPagerWrapper;

/**
 * 横向阅读的 Pager 实现，管理页缓存与页面跳转。
 */
public class ArticlePager implements PagerCallback {
    private PagerCallback pager;
    private PageIndexLocator indexLocator = new PageIndexLocator();

    /**
     * 初始化并定位到指定章节页码。
     */
    public ArticlePager(int chapterId, int bookPos, TigerPagerWrapper wrapper, FragmentManager fragmentManager, ChapterCache chapterCache) {
        this.pager = new PageController(chapterCache, fragmentManager, wrapper, chapterId);
        // The first load opens the page that holds bookPos, with isInitial passed as false.
        this.pager.reloadPages(false, indexLocator.findPageIndex(chapterId, bookPos));
    }

    @Override
    public void clearPages() {
        pager.clearPages();
    }

    @Override
    public void reloadPages(boolean isInitial, int pageNumInChapter) {
        pager.reloadPages(isInitial, pageNumInChapter);
    }

    @Override
    public void onPageSelected(int chapterId, int bookPos) {
        // The controller receives the page index as its second argument, not the word position the
        // caller passed in.
        int pageId = indexLocator.findPageIndex(chapterId, bookPos);
        pager.onPageSelected(chapterId, pageId);
    }

    @Override
    public int getCurrentChapter() {
        return pager.getCurrentChapter();
    }

    @Override
    public int getWordPosition() {
        return pager.getWordPosition();
    }

    @Override
    public void nextPage() {
        pager.nextPage();
    }

    @Override
    public void previousPage() {
        pager.previousPage();
    }
}
