/*
 * Splits the font settings screen into a passive view and a presenter. The presenter pushes state
 * through the show methods, and the view forwards each user action to the matching Presenter
 * method. onDialogShown is where the presenter asks the view to bind the keep-bright checkbox.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.fontsettings;

import com.norvarix.tigerreader.activities.tiger.background.ReadBackgroundItem;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.Brightness;
import com.norvarix.tigerreader.callback.Callback;

import java.util.List;

/**
 * Contract between the font settings dialog and its presenter. View gets its presenter through
 * Callback's onResult.
 */
interface FontSettingsContract {
    interface View extends Callback<Presenter> {
        void bindKeepBrightCheckbox();
        void showFontSize(int fontSize);
        void showLuminosity(Brightness brightness);
        void showColors(List<ReadBackgroundItem> colors);
        void scrollToSelectedColor();
    }

    interface Presenter {
        void onDialogShown();
        void onLuminosityChanged(float percent);
        void onColorSelected(ReadBackgroundItem item);
        void onKeepBrightChanged(boolean keepBright);
        void onFollowScreenToggled();
        void onFontSizeReduced();
        void onFontSizeIncreased();
    }
}
