/*
 * Persists the brightness setting in app preferences under two keys: a follow-screen flag and a
 * custom luminosity. When the flag is set, loading reports the current screen brightness instead
 * of any stored number. Both methods get the application context from the application singleton,
 * and values come back through BrightnessFactory.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

import android.content.Context;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.utils.PrefsUtils;
import com.norvarix.tigerreader.utils.ViewUtils;

class BrightnessRepositoryImpl implements BrightnessRepository {

    private static final String KEY_FOLLOW_SCREEN_LUMINOSITY = "KEY_FOLLOW_SCREEN_LUMINOSITY";
    private static final String KEY_CUSTOM_SCREEN_LUMINOSITY = "KEY_CUSTOM_SCREEN_LUMINOSITY";

    @Override
    public Brightness loadBrightness() {
        Context context = TigerApplication.getInstance().getApplicationContext();
        // With no stored flag, as on a fresh install, the setting follows the screen.
        boolean followScreen = PrefsUtils.getBooleanPref(context, KEY_FOLLOW_SCREEN_LUMINOSITY, true);

        final float screenLuminosity = ViewUtils.getScreenBrightness(context);

        final float luminosity;
        if (followScreen) {
            luminosity = screenLuminosity;
        } else {
            // The custom value is read only when not following; if none was ever saved, the
            // current screen brightness is the fallback.
            luminosity = PrefsUtils.getFloatPref(context, KEY_CUSTOM_SCREEN_LUMINOSITY, screenLuminosity);
        }
        return BrightnessFactory.createBrightness(luminosity, followScreen);
    }

    @Override
    public void saveBrightness(Brightness brightness) {
        Context context = TigerApplication.getInstance().getApplicationContext();

        PrefsUtils.putBooleanPref(context, KEY_FOLLOW_SCREEN_LUMINOSITY, brightness.isFollowScreen());
        // The luminosity is saved even when following the screen; loadBrightness ignores it then,
        // so it only matters once the flag is cleared.
        PrefsUtils.putFloatPref(context, KEY_CUSTOM_SCREEN_LUMINOSITY, brightness.getLuminosity());
    }

}
