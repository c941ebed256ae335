/*
 * Whether to follow the system brightness, and a custom level.
 */
package com.norvarix.tigerreader.screenlight;

public interface ScreenLuminosityConfig {
    boolean isFollowSystem();

    float getCustomLuminosity();
}
