/*
 * Corrects a relative page move when the position lies beyond the page count.
 */
package com.norvarix.tigerreader.core.pager.adapter;

interface PageOffsetAdjuster {
    int adjustOffset(int pageCount, int itemsThroughCurrent, int distance);
}
