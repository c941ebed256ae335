package com.norvarix.tigerreader.core.pager.control;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.norvarix.tigerreader.core.pager.ChapterCache;
import com.norvarix.tigerreader.core.pager.PagerCallback;
import com.norvarix.tigerreader.core.pager.adapter.PageNavigator;
import com.norvarix.tigerreader.core.pager.adapter.PagingFactory;
import com.norvarix.tigerreader.core.pagecache.PageCache;
import com.norvarix.tigerreader.core.pagecache.PageCacheFactory;
import com.norvarix.tigerreader.fetch.model.result.Flagged;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;
import java.util.Map;

/**
 * Drives the reader pager: tracks the current chapter index, turns ViewPager selections into queued
 * turns, and reloads the page cache from the chapter cache after each turn.
 */
public class PageController implements PagerCallback {

    /* The chapter cache, hereby delegating the execution to. */
    private ChapterCache chapterCache;

    /* The page navigator. */
    private PageNavigator pageNavigator;

    /* Keep track of current chapter. */
    private ChapterIndex chapterIndex;

    /* The page cache. */
    private PageCache pageCache;

    private TurnQueue turnQueue;

    // Loads the pages from the chapter cache.
    private PageLoader pageLoader;

    // Creates pages and delivers them to the navigator.
    private PageSink pageDeliverer;

    // Listens to scroll events.
    private ScrollState scrollState;

    // Creates turn events for the turn queue.
    private TurnFactory turnFactory;

    // Goes to the next or previous page.
    private PagerNav pagerNav;

    /** Constructor of a new PageController instance.
     * @param chapterCache execution to be delegated.
     * @param fm enables the page navigator to do transactions.
     * @param initIndex the index of the chapter shown first.
     */
    public PageController(ChapterCache chapterCache, FragmentManager fm, ViewPager viewPager, int initIndex) {
        this.chapterCache = chapterCache;
        this.pageNavigator = PagingFactory.createNavigator(fm, viewPager);
        this.chapterIndex = PagerFactory.createCursor(initIndex);
        this.pageCache = PageCacheFactory.create();
        this.turnQueue = PagerFactory.createQueue(new TurnHandler());
        this.pageLoader = PagerFactory.createPageLoader();
        this.pageDeliverer = PagerFactory.createDeliverer();
        this.scrollState = PagerFactory.createScrollState(new ScrollHandler());
        this.turnFactory = PagerFactory.createTurnFactory();
        this.pagerNav = PagerFactory.createPagerNav(viewPager);
        // Selection events feed the scroll state, and scroll-state events set the turn queue's
        // pause flag.
        viewPager.setOnPageChangeListener(new PageChangeHandler());
    }

    @Override
    public void reloadPages(boolean isInitial, int position) {
        scheduleTurn(isInitial, position);
    }

    @Override
    public void onPageSelected(int chapterNum, int pageNumInChapter) {
        // The index is set before the reset, so the chapter load starts for the new page; the
        // queue and caches are then emptied, and an initial turn at pageNumInChapter fills them
        // again.
        setCurrent(chapterNum);
        resetAll();
        scheduleTurn(true, pageNumInChapter);
    }

    @Override
    public int getCurrentChapter() {
        return chapterIndex.getIndex();
    }

    @Override
    public int getWordPosition() {
        // Counts the words of the current chapter's pages up to and including the shown page.
        int pageIndex = scrollState.getPosition() + 1;
        // If getPageNumber fails, 0 is returned. Example: scroll position 4 gives 5, and with a
        // start of 3 the offset asked for is 2.
        Flagged<Integer> startIndex = pageNavigator.getPageNumber(chapterIndex.getIndex());
        return startIndex.isSuccess() ?
                pageNavigator.getPageOffset(chapterIndex.getIndex(), pageIndex - startIndex.getValue()) : 0;
    }

    private class ScrollHandler implements ScrollListener {

        @Override
        public void onSettled() {
            // Runs after every selection, moved or not; when chapterCache is null, nothing is
            // saved.
            if (chapterCache != null) chapterCache.saveProgress(getWordPosition());
        }

        @Override
        public void onForward(int position) {
            // Queued only if the navigator accepts it for the current index; when handled, it
            // raises the index by one.
            if (canGoNext(position)) {
                PageTurn pageControl = turnFactory.createForward();
                turnQueue.enqueue(pageControl);
                turnQueue.flush();
            }
        }

        @Override
        public void onBackward(int position) {
            // Queued only if the navigator accepts it; when handled, it lowers the index by one.
            if (canGoPrevious(position)) {
                PageTurn pageControl = turnFactory.createBackward();
                turnQueue.enqueue(pageControl);
                turnQueue.flush();
            }
        }

    }

    @Override
    public void nextPage() {
        pagerNav.next();
    }

    @Override
    public void previousPage() {
        pagerNav.previous();
    }

    @Override
    public void clearPages() {
        resetAll();
    }

    // Processes the turn commands from the turn queue.
    private class TurnHandler implements TurnListener {

        @Override
        public void onTurn(PageTurn pageControl) {
            // The index change is applied first, so the chapters fetched below belong to the new
            // index.
            TurnCommand turnCommand = pageControl.getUpdate();
            handleTurnCommand(turnCommand);
            // Any turn except a normal one reloads as initial.
            boolean isInitial = pageControl.isLeft() || pageControl.isRight() || pageControl.isInitial();
            Map<Integer, ChapterObject> chapters = fetchChapters();
            loadPages(chapters, isInitial, pageControl);
            // A backward turn lands on the previous chapter's last page: save that place over the
            // chapter start that onChapterChanged saved.
            if (pageControl.isLeft()) chapterCache.saveProgress(getWordPosition());
        }

    }

    // Pauses and resumes event processing, based on the page scroll state.
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Not interested in the interim scrolling events.
        }

        @Override
        public void onPageSelected(int position) {
            // Track the selected position.
            scrollState.setPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Determine when scrolling is finished.
            boolean settled = state == ViewPager.SCROLL_STATE_IDLE;
            // Set the paused flag for the turn queue
            turnQueue.setPaused(settled);
        }

    }

    private void handleTurnCommand(TurnCommand turnCommand) {
        int offset = turnCommand.getPosition();
        // offset is a step size; NOT_UPDATE and UPDATE_TO leave the index unchanged.
        switch (turnCommand.getDirection()) {
            case INCREMENT:
                setCurrent(offset + chapterIndex.getIndex());
                break;
            case DECREMENT:
                setCurrent(chapterIndex.getIndex() - offset);
                break;
            default:
                break;
        }
    }

    private void loadPages(Map<Integer, ChapterObject> chapters, boolean isInitial, PageTurn pageControl) {
        TurnResult turnResult = pageLoader.loadPages(pageCache, chapterIndex.getIndex(), chapters, isInitial);
        // Pages are delivered only when the loader reports a turn; only initial turns pass their
        // position, and all others pass 0.
        if (turnResult.isTurned())
            deliverPages(pageControl.isInitial(), pageControl.isInitial() ? pageControl.getPosition() : 0);
    }

    private boolean canGoPrevious(int position) {
        return pageNavigator.isPreviousOf(chapterIndex.getIndex(), position);
    }

    private boolean canGoNext(int position) {
        return pageNavigator.isNextOf(chapterIndex.getIndex(), position);
    }

    private void scheduleTurn(boolean isInitial, int position) {
        // When the cache has nothing at the stride slot, even a normal request becomes an initial
        // turn.
        PageTurn pageControl = (isInitial || isCenterSlotEmpty()) ?
                turnFactory.createInitial(position) : turnFactory.createNormal();
        turnQueue.enqueue(pageControl);
        turnQueue.flush();
    }

    private void setCurrent(int index) {
        // The same index causes no chapter reload.
        boolean reload = chapterIndex.hasChanged(index);
        if (reload) changeChapter(index);
    }

    private void changeChapter(int index) {
        // Update the current chapter index and tell the chapter cache.
        chapterIndex.setIndex(index);
        // When chapterCache is null, only the index changes.
        if (chapterCache != null) chapterCache.onChapterChanged(chapterIndex.getIndex());
    }

    private void deliverPages(boolean isInitial, int position) {
        pageDeliverer.deliverPages(pageCache, pageNavigator, chapterIndex.getIndex(), isInitial, position);
    }

    private boolean isCenterSlotEmpty() {
        return pageCache.get(pageCache.stride()) == null;
    }

    private void resetAll() {
        // Queued turns are cleared too, so a turn made before a reset is never handled after it.
        turnQueue.clear();
        pageCache.clear();
        pageNavigator.clear();
    }

    /** Fetches the chapters for the slot indexes of the current chapter from the chapter cache. */
    private Map<Integer, ChapterObject> fetchChapters() {
        // Slot indexes for the current index come from the page cache.
        List<Integer> indices = pageCache.slotIndexes(chapterIndex.getIndex());
        return chapterCache.getChapters(indices);
    }

}
