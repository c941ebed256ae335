/*
 * Reads and writes whether the screen should stay on.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

public interface FlagStore {

    void setKeepScreenOn(boolean keepScreenOn);

    boolean isKeepScreenOn();
}
