/*
 * Lets callers replace the shown fragment list and reach the backing pager adapter.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import java.util.List;

interface PageSource {
    void setFragments(List<Fragment> fragments);
    PagerAdapter getAdapter();
}
