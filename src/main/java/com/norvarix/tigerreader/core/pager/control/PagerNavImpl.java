/*
 * Steps a ViewPager one item away from its current item, with smooth scrolling.
 */
package com.norvarix.tigerreader.core.pager.control;

import android.support.v4.view.ViewPager;

class PagerNavImpl implements PagerNav {

    private ViewPager pager;

    PagerNavImpl(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void next() {
        int current = pager.getCurrentItem();
        pager.setCurrentItem(current + 1, true);
    }

    @Override
    public void previous() {
        int current = pager.getCurrentItem();
        // At item 0 this asks for -1; ViewPager clamps the item into the adapter's range.
        pager.setCurrentItem(current - 1, true);
    }

}
