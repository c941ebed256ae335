/*
 * Lets pager control code compare a candidate chapter before committing to it.
 */
package com.norvarix.tigerreader.core.pager.control;

/**
 * Holds the current chapter index and tells whether a new one differs from it.
 */
interface ChapterIndex {
    int getIndex();
    boolean hasChanged(int newIndex);
    void setIndex(int index);
}
