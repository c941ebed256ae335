/*
 * Plain holder created by BrightnessFactory; the fields are set once in the constructor and
 * exposed only through the Brightness getters, which have no setters.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

class BrightnessValue implements Brightness{

    private float luminosity;
    private boolean followScreen;

    BrightnessValue(float luminosity, boolean followScreen) {
        this.luminosity = luminosity;
        this.followScreen = followScreen;
    }

    @Override
    public float getLuminosity() {
        return luminosity;
    }

    @Override
    public boolean isFollowScreen() {
        return followScreen;
    }

}
