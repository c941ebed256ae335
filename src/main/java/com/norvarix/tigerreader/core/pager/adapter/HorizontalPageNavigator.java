/*
 * Navigator whose pages are article fragments, each given its page, its place in its chapter and
 * the chapter's page count. PagingFactory.createNavigator creates this type.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norvarix.tigerreader.core.horizontal.ArticleFragment;

class HorizontalPageNavigator extends BasePageNavigator {
    HorizontalPageNavigator(PageSource pageSource, ViewPager viewPager) {
        super(pageSource, viewPager);
    }

    @Override
    public Fragment createFragment(PageItem pageItem, int chapterPos, int chapterPages) {
        return ArticleFragment.newInstance(pageItem.getPage(), chapterPos, chapterPages);
    }
}
