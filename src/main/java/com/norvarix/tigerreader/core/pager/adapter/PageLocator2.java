package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a position from a slot index, the page items grouped in lists, and the total page count.
 */
interface PageLocator2 {
    int locate(int setSlotIndex, List<ArrayList<PageItem>> pageItems, int totalPages);
}
