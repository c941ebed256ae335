/*
 * Keeps the pages of the loaded chapters grouped by chapter, and keeps a ViewPager on the same
 * reading place when that list is replaced. setPages groups the flat page list and asks the paging
 * strategy whether to jump to an absolute index or to shift by how far the chapter's start moved.
 * It then rebuilds every fragment through the subclass's createFragment and moves the pager. The
 * helpers come from PagingFactory; the grouped list is the state that all the lookup methods read.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norvarix.tigerreader.fetch.model.result.Flagged;
import com.norvarix.tigerreader.fetch.model.result.FlaggedFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract because subclasses supply createFragment, which the fragment builder calls
 * back for each page.
 */
abstract class BasePageNavigator implements PageNavigator, FragmentFactory {
    private PageSource pageSource;
    private ViewPager viewPager;
    private PageResultFactory strategy;
    private PageGrouper pageSplitter;
    private PageLocator locator;
    private PageDistanceCalculator distanceCalc;
    private PageStartResolver startResolver;
    private PageOffsetAdjuster offsetAdjuster;
    private PageWordCounter wordCounter;
    private PageFragmentBuilder fragmentBuilder;

    /**
     * One inner list per chapter, in page order. A page's flat adapter index is the sizes of the
     * earlier groups plus its place in its own group.
     */
    private List<ArrayList<PageItem>> pages;

    BasePageNavigator(PageSource pageSource, ViewPager viewPager) {
        this.pageSource = pageSource;
        this.viewPager = viewPager;
        // The adapter is attached once here; later updates go through setFragments on the same
        // source.
        this.viewPager.setAdapter(pageSource.getAdapter());

        strategy = PagingFactory.createPageStrategy();
        pageSplitter = PagingFactory.createPageGrouper();
        locator = PagingFactory.createPageLocator();
        distanceCalc = PagingFactory.createDistanceCalc();
        startResolver = PagingFactory.createStartResolver();
        offsetAdjuster = PagingFactory.createOffsetAdjuster();
        wordCounter = PagingFactory.createWordCounter();
        // Passing this makes the builder call back into createFragment for each page.
        fragmentBuilder = PagingFactory.createFragmentBuilder(this);

        pages = new ArrayList<>();
    }

    private void showFragments(List<Fragment> fragments) {
        pageSource.setFragments(fragments);
    }

    private void showPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex, false);
    }

    /**
     * Moves the pager relative to where it stands, by the chapter's shift plus any items lost
     * beyond the page count; a distance of 0 leaves it in place.
     */
    private void scrollByOffset(int itemsThroughCurrent, int compareIndex) {
        if (compareIndex == 0) return;
        int pageCount = pageSource.getAdapter().getCount();
        // Arguments reach adjustOffset as (pageCount, itemsThroughCurrent, compareIndex). Example:
        // 20 pages, itemsThroughCurrent 10 and distance -7 give -7.
        int offset = offsetAdjuster.adjustOffset(pageCount, itemsThroughCurrent, compareIndex);
        // The current item is shifted by the adjusted offset, without animation.
        viewPager.setCurrentItem(offset + viewPager.getCurrentItem(), false);
    }

    @Override
    public int getPageOffset(int chapterNum, int chapterPosition) {
        // Returns a word count: the words on the first chapterPosition pages of that chapter, or 0
        // if the chapter is absent.
        return wordCounter.countWordsBefore(chapterNum, pages, chapterPosition);
    }

    @Override
    public Flagged<Integer> getPageNumber(int chapterNum) {
        // When the chapter is absent, the flag is false and the index is the locator's not-found
        // value.
        int index = locator.findChapterStart(chapterNum, pages);
        boolean isValid = locator.isValidIndex(index);
        return FlaggedFactory.of(index, isValid);
    }

    @Override
    public void clear() {
        // Only the grouped list is cleared; the shown fragments and the pager position stay as
        // they were until the next setPages.
        pages.clear();
    }

    @Override
    public void setPages(List<PageItem> pi, boolean forcePageChanged, int chapterNum, int pageNumberInChapter) {
        List<ArrayList<PageItem>> newPages = pageSplitter.groupPages(pi);
        // Read before the fragments are replaced: one past the current item, i.e. the number of
        // items up to and including it in the old list.
        int addValue = viewPager.getCurrentItem() + 1;
        // Compares the old grouping, still held in pages, with the new one, so pages must not be
        // reassigned before this call.
        PageResult ret = strategy.computePageResult(locator, distanceCalc, startResolver, pages, newPages, forcePageChanged, chapterNum, pageNumberInChapter);

        boolean pageChanged = ret.isPageChanged();
        int pageNumber = ret.getPageIndex();
        int pageMove = ret.getOffset();

        pages = newPages;

        List<Fragment> fragments = fragmentBuilder.buildFragments(newPages);
        showFragments(fragments);

        // Example: if chapter 5 started at 10 and now starts at 3, the offset is -7, and the pager
        // moves back seven items from where it stood.
        if (pageChanged) {
            showPage(pageNumber);
        } else {
            scrollByOffset(addValue, pageMove);
        }
    }

    /**
     * True when position is the item just before the chapter's first page; a chapter starting at 8
     * matches position 7. If either lookup fails, the result is false.
     */
    @Override
    public boolean isPreviousOf(int lastChapter, int position) {
        int lastChapterIndex = locator.findChapterStart(lastChapter, pages);
        int lastChapterLength = locator.getChapterSize(lastChapter, pages);
        if (locator.isValidIndex(lastChapterIndex) && locator.isValidIndex(lastChapterLength)) {
            return lastChapterIndex - 1 == position;
        }

        return false;
    }

    /**
     * True when position is the item just after the chapter's last page; a chapter starting at 8
     * with 5 pages matches position 13.
     */
    @Override
    public boolean isNextOf(int nextChapter, int position) {
        int nextChapterIndex = locator.findChapterStart(nextChapter, pages);
        int nextChapterLength = locator.getChapterSize(nextChapter, pages);
        if (locator.isValidIndex(nextChapterIndex) && locator.isValidIndex(nextChapterLength)) {
            return nextChapterIndex + nextChapterLength == position;
        }

        return false;
    }
}
