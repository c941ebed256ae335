package com.norvarix.tigerreader.core.pager.adapter;

/**
 * Turns a chapter-start distance into the number of pages to move.
 */
interface PageOffsetAdjuster {
    int adjustOffset(int destinationIndex, int offset, int currentIndex);
}
