/*
 * Stores one int: hasChanged compares against it, and setIndex replaces it.
 */
package com.norvarix.tigerreader.core.pager.control;

/**
 * Plain holder with no range check; negative or too-large indexes are kept as given.
 */
class ChapterIndexImpl implements ChapterIndex {

    private int index;

    ChapterIndexImpl(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean hasChanged(int newIndex) {
        return index != newIndex;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

}
