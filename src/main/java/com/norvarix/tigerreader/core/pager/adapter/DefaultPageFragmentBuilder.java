/*
 * Flattens the grouped pages into one fragment list in reading order. The factory is asked for
 * each page, together with its index within its chapter and that chapter's page count.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

class DefaultPageFragmentBuilder implements PageFragmentBuilder {
    private FragmentFactory fragmentFactory;

    DefaultPageFragmentBuilder(FragmentFactory fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public List<Fragment> buildFragments(List<ArrayList<PageItem>> pages) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            List<PageItem> items = pages.get(i);
            for (int j = 0; j < items.size(); j++) {
                // For a chapter of 3 pages, the calls get (0,3), (1,3) and (2,3).
                Fragment fragment = fragmentFactory.createFragment(items.get(j), j, items.size());
                fragments.add(fragment);
            }
        }
        return fragments;
    }
}
