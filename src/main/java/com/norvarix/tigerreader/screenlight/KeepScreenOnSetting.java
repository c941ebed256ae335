/*
 * Reads and changes whether the screen should stay on.
 */
package com.norvarix.tigerreader.screenlight;

public interface KeepScreenOnSetting {
    void setKeepScreenOn(boolean enable);

    boolean isKeepScreenOn();
}
