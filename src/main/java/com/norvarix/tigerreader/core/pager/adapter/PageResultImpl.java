/*
 * Holds the three constructor values and returns them unchanged. The navigator reads pageIndex
 * only when pageChanged is true, and offset only when it is false.
 */
package com.norvarix.tigerreader.core.pager.adapter;

class PageResultImpl implements PageResult {
    private boolean pageChanged;
    private int pageIndex;
    private int offset;

    PageResultImpl(boolean pageChanged, int pageIndex, int offset) {
        this.pageChanged = pageChanged;
        this.pageIndex = pageIndex;
        this.offset = offset;
    }

    @Override
    public boolean isPageChanged() {
        return pageChanged;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getOffset() {
        return offset;
    }
}
