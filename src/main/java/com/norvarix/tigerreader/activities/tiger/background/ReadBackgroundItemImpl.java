/*
 * A colour choice for the reading background that carries a selected flag, which callers can
 * change after construction.
 */
package com.norvarix.tigerreader.activities.tiger.background;

class ReadBackgroundItemImpl implements ReadBackgroundItem {

    private int color;
    private boolean selected;

    ReadBackgroundItemImpl(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
