/*
 * Adapts a ScreenLuminosityConfig to LuminositySetting by reading the config's values on every
 * call, so changes to the config show up at once.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.screenlight.ScreenLuminosityConfig;

class LuminositySettingImpl implements LuminositySetting {

    private ScreenLuminosityConfig config;

    LuminositySettingImpl(ScreenLuminosityConfig config) {
        this.config = config;
    }

    @Override
    public boolean isManual() {
        // Manual is simply the opposite of following the system setting.
        return !config.isFollowSystem();
    }

    @Override
    public float getLuminosity() {
        return config.getCustomLuminosity();
    }

}
