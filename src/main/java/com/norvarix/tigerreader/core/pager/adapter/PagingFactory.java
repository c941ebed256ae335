/*
 * Creates the pager's collaborators in one place. Only createNavigator and createPageItem are
 * public. createNavigator wraps the fragment manager in a PageAdapter and hands it, with the
 * ViewPager, to a HorizontalPageNavigator, whose constructor then pulls the other helpers from the
 * package-private methods here. Every call returns a new object, and the distance calculator and
 * the start resolver each create their own locator as well.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.view.ViewPager;

import com.norvarix.tigerreader.models.PageObject;

public class PagingFactory {
    static PageResultFactory createPageStrategy() {
        return new PagingStrategy();
    }

    static PageResult createPageResult(boolean pageChanged, int pageIndex, int offset) {
        return new PageResultImpl(pageChanged, pageIndex, offset);
    }

    /**
     * The factory passed in is called back for every page when the fragments are built.
     */
    static PageFragmentBuilder createFragmentBuilder(FragmentFactory fragmentFactory) {
        return new DefaultPageFragmentBuilder(fragmentFactory);
    }

    public static PageNavigator createNavigator(android.support.v4.app.FragmentManager fm, ViewPager viewPager) {
        PageSource pageSource = createPageFactory(fm);
        return new HorizontalPageNavigator(pageSource, viewPager);
    }

    /**
     * Page items are built here so that callers outside the package can feed setPages.
     */
    public static PageItem createPageItem(int chapterId, PageObject pageInPage) {
        return new PageItemImpl(chapterId, pageInPage);
    }

    static PageSource createPageFactory(android.support.v4.app.FragmentManager fm) {
        return new PageAdapter(fm);
    }

    static PageGrouper createPageGrouper() {
        return new DefaultPageGrouper();
    }

    static PageDistanceCalculator createDistanceCalc() {
        return new DefaultPageDistanceCalculator();
    }

    static PageLocator createPageLocator() {
        return new DefaultPageLocator();
    }

    static PageStartResolver createStartResolver() {
        return new DefaultPageStartResolver();
    }

    static PageOffsetAdjuster createOffsetAdjuster() {
        return new DefaultPageOffsetAdjuster();
    }

    static PageWordCounter createWordCounter() {
        return new WordOffsetCalculator();
    }
}
