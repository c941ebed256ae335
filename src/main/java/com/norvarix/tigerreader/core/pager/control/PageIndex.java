package com.norvarix.tigerreader.core.pager.control;

/**
 * Holds the current page index and tells whether a new one differs from it.
 */
interface PageIndex {
    int getIndex();
    boolean hasChanged(int newPageIndex);
    void setIndex(int index);
}
