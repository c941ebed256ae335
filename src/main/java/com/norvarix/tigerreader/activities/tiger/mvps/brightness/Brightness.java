/*
 * A luminosity value plus a flag saying whether it follows the screen brightness.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.brightness;

public interface Brightness {

    float getLuminosity ();

    boolean isFollowScreen ();

}
