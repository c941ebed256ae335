/*
 * Picks the page index to start at in a new grouping.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

interface PageStartResolver {
    int findStartIndex(int startChapterNum, List<ArrayList<PageItem>> newPages);
}
