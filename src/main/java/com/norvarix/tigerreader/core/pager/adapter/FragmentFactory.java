package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;

/**
 * Builds the fragment for one page item, given its position in its chapter and the chapter's page
 * count.
 */
interface FragmentFactory {
    Fragment createFragment(PageItem pageItem, int chapterPos, int chapterPages);
}
