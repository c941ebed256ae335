/*
 * Caches the keep-screen-on flag, read from preferences with false as the default, and saves each
 * change.
 */
package com.norvarix.tigerreader.screenlight;

import android.content.Context;

import com.norvarix.tigerreader.utils.PrefsUtils;

import java.lang.ref.WeakReference;

class KeepScreenOnPrefs implements KeepScreenOnSetting {
    private WeakReference<Context> contextRef;
    private boolean keepOn;

    KeepScreenOnPrefs(Context context) {
        this.contextRef = new WeakReference<>(context);
        keepOn = PrefsUtils.getBooleanPref(context, keepOnKey(), false);
    }

    private String keepOnKey() {
        return "KEY_KEEP_SCREEN_BRIGHT";
    }

    @Override
    public void setKeepScreenOn(boolean enable) {
        Context context = contextRef.get();
        // With the context gone, the call is ignored entirely, so the cached flag and the stored
        // one stay in step.
        if (context != null) {
            keepOn = enable;
            PrefsUtils.putBooleanPref(context, keepOnKey(), keepOn);
        }
    }

    @Override
    public boolean isKeepScreenOn() {
        return keepOn;
    }
}
