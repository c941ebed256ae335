/*
 * Supplies the reading background color choices, stores the chosen item's color and returns the
 * stored color.
 */
package com.norvarix.tigerreader.activities.tiger.background;

import java.util.List;

public interface ReadBackgroundProvider {
    List<ReadBackgroundItem> getColors();
    void saveSelected(ReadBackgroundItem item);
    int getSelectedColor();
}
