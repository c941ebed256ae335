/*
 * Groups a flat page list into lists, one per chapter.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

interface PageGrouper {
    List<ArrayList<PageItem>> groupPages(List<PageItem> pages);
}
