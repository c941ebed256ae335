package com.norvarix.tigerreader.core.pager.control;

/**
 * Plain holder with no range check; negative or too-large indexes are kept as given.
 */
class PageIndexImpl implements PageIndex {

    private int index;

    PageIndexImpl(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean hasChanged(int newPageIndex) {
        return index != newPageIndex;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

}
