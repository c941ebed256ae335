package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

/**
 * Screen for the brightness setting: a luminosity and a follow-screen flag.
 */
public interface BrightnessView {

    void setLuminosity(float value);

    void setFollowScreen(boolean value);

    void refresh();

    void dismiss ();

}
