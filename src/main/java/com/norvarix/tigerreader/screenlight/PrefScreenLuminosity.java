/*
 * Reads the luminosity settings from preferences once, at construction, and serves them from
 * fields afterwards; nothing here writes them back.
 */
package com.norvarix.tigerreader.screenlight;

import android.content.Context;

import com.norvarix.tigerreader.utils.PrefsUtils;

import java.lang.ref.WeakReference;

class PrefScreenLuminosity implements ScreenLuminosityConfig {
    private WeakReference<Context> contextRef;
    private boolean followSystem;
    private float customLuminosity;

    PrefScreenLuminosity(Context context, float customLuminosity) {
        this.contextRef = new WeakReference<>(context);
        // Following the system is the default when nothing is stored.
        followSystem = PrefsUtils.getBooleanPref(context, followKey(), true);
        // The constructor argument is only a fallback, used when no custom value has been saved; a
        // stored value takes precedence.
        this.customLuminosity = PrefsUtils.getFloatPref(context, customKey(), customLuminosity);
    }

    private String followKey() {
        return "KEY_FOLLOW_SCREEN_LUMINOSITY";
    }

    private String customKey() {
        return "KEY_CUSTOM_SCREEN_LUMINOSITY";
    }

    @Override
    public boolean isFollowSystem() {
        return followSystem;
    }

    @Override
    public float getCustomLuminosity() {
        return customLuminosity;
    }

}
