/*
 * Static creation points for the preference-backed repository and read-only brightness values, so
 * the implementing classes stay package-private.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

public class BrightnessFactory {

    public static BrightnessRepository createRepository () {
        return new BrightnessRepositoryImpl();
    }

    public static Brightness createBrightness (float luminosity, boolean followScreen) {
        return new BrightnessValue(luminosity, followScreen);
    }

}
