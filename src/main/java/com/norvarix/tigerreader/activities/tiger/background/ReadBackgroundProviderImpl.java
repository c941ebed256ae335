/*
 * Builds the fixed list of seven reading background colors and stores the chosen color as an int
 * preference under a single key. When nothing has been stored, the first palette color is used as
 * the default. getColors reads the stored color and marks the item equal to it as selected; if no
 * item matches, none is selected.
 */
package com.norvarix.tigerreader.activities.tiger.background;

import android.graphics.Color;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

class ReadBackgroundProviderImpl implements ReadBackgroundProvider {
    @Override
    public List<ReadBackgroundItem> getColors() {
        // Read before the list is built, so each call reflects the latest stored choice.
        int selected = getSelectedColor();
        List<ReadBackgroundItem> items = new ArrayList<>();
        items.add(ReadBackgrounds.createItem(Color.parseColor("#daccb5"), false));
        items.add(ReadBackgrounds.createItem(Color.parseColor("#dadada"), false));
        items.add(ReadBackgrounds.createItem(Color.parseColor("#b5c4ba"), false));
        items.add(ReadBackgrounds.createItem(Color.parseColor("#d0cabd"), false));
        items.add(ReadBackgrounds.createItem(Color.parseColor("#e0d5c1"), false));
        items.add(ReadBackgrounds.createItem(Color.parseColor("#cfd9ec"), false));
        items.add(ReadBackgrounds.createItem(Color.parseColor("#d7e2b3"), false));
        // The loop stops at the first match, so at most one item is marked.
        for (ReadBackgroundItem item : items) {
            if (item.getColor() == selected) {
                item.setSelected(true);
                break;
            }
        }

        return items;
    }

    @Override
    public void saveSelected(ReadBackgroundItem item) {
        // The color value is stored, not a list index, so reordering the palette does not change
        // which item matches.
        PrefsUtils.putIntPref(
            TigerApplication.getInstance().getApplicationContext(),
            "KEY_SELECTED_READ_BACKGROUND_COLOR",
            item.getColor()
        );
    }

    @Override
    public int getSelectedColor() {
        // The default equals the first palette entry, so with nothing stored that item comes back
        // selected.
        int defaultColor = Color.parseColor("#daccb5");
        return PrefsUtils.getIntPref(
            TigerApplication.getInstance().getApplicationContext(),
            "KEY_SELECTED_READ_BACKGROUND_COLOR",
            defaultColor
        );
    }
}
