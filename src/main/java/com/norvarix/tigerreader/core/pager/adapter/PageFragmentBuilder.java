/*
 * Turns grouped chapter pages into the fragments that the pager shows.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

interface PageFragmentBuilder {
    List<Fragment> buildFragments(List<ArrayList<PageItem>> pages);
}
