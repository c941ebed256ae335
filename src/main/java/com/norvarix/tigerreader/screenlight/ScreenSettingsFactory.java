/*
 * Creates the preference-backed screen settings; customLuminosity is passed through as the
 * fallback level when none is saved.
 */
package com.norvarix.tigerreader.screenlight;

import android.content.Context;

public class ScreenSettingsFactory {
    public static KeepScreenOnSetting createKeepScreenSetting(Context context) {
        return new KeepScreenOnPrefs(context);
    }

    public static ScreenLuminosityConfig createLuminosityConfig(Context context, float customLuminosity) {
        return new PrefScreenLuminosity(context, customLuminosity);
    }
}
