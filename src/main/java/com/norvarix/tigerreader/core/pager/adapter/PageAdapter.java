/*
 * Serves a replaceable list of fragments to a ViewPager as a state-saving pager adapter. It
 * exposes itself through PageSource, so callers can swap the list and reach the adapter.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class PageAdapter extends FragmentStatePagerAdapter implements PageSource {

    private List<Fragment> fragments;

    PageAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop every current fragment after
        // notifyDataSetChanged, so a swapped list is rebuilt rather than reused by position.
        return POSITION_NONE;
    }

    @Override
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public PagerAdapter getAdapter() {
        return this;
    }

}
