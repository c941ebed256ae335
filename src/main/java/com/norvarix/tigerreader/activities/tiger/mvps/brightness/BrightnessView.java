package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

/**
 * The reader as the font settings see it: the screen luminosity, the keep-screen-on flag and page
 * redraws.
 */
public interface BrightnessView {

    void setLuminosity(float value);

    void setKeepScreenOn(boolean value);

    void refresh();

    void onFontSizeChanged();

}
