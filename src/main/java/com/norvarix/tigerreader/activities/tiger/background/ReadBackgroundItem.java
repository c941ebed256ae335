/*
 * A reading background color choice with a selected flag that can be changed in place.
 */
package com.norvarix.tigerreader.activities.tiger.background;

public interface ReadBackgroundItem {
    int getColor();
    void setSelected(boolean selected);
    boolean isSelected();
}
