/*
 * Adds the overrun when the current position lies beyond the page count: 8 pages, 10 items through
 * the current one and distance -2 give 0.
 */
package com.norvarix.tigerreader.core.pager.adapter;

class DefaultPageOffsetAdjuster implements PageOffsetAdjuster {
    @Override
    public int adjustOffset(int pageCount, int itemsThroughCurrent, int distance) {
        return pageCount < itemsThroughCurrent ? distance + (itemsThroughCurrent - pageCount) : distance;
    }
}
