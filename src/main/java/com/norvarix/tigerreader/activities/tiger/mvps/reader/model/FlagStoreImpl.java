/*
 * Forwards both the setter and the getter to a keep-screen-on setting object, so the value lives
 * there and this class adds no state or checks.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.screenlight.KeepScreenOnSetting;

class FlagStoreImpl implements FlagStore {

    private KeepScreenOnSetting keepScreenOnSetting;

    FlagStoreImpl(KeepScreenOnSetting keepScreenOnSetting) {
        this.keepScreenOnSetting = keepScreenOnSetting;
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        keepScreenOnSetting.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public boolean isKeepScreenOn() {
        return keepScreenOnSetting.isKeepScreenOn();
    }
}
