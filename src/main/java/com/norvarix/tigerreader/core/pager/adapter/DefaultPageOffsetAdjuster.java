package com.norvarix.tigerreader.core.pager.adapter;

class DefaultPageOffsetAdjuster implements PageOffsetAdjuster {
    @Override
    public int adjustOffset(int oldIndex, int offset, int newIndex) {
        // Example: (2, 5, 8) gives 8 + 3 = 11, while (6, 5, 8) gives 8.
        return oldIndex < offset ? newIndex + (offset - oldIndex) : newIndex;
    }
}
