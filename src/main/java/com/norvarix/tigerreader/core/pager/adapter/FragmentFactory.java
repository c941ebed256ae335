package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;

/**
 * Builds the fragment for one page item at the given screen width and height.
 */
interface FragmentFactory {
    Fragment createFragment(PageItem pageItem, int screenWidth, int screenHeight);
}
