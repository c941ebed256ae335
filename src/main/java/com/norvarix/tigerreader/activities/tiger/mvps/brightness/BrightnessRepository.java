/*
 * Loads and stores a Brightness setting; the implementation decides where it persists.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

public interface BrightnessRepository {

    Brightness loadBrightness();

    void saveBrightness(Brightness value);

}
