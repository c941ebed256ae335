/*
 * Gives every caller one shared AdTracker, created once when this class is loaded.
 */
package com.norvarix.tigerreader.ads;

public class AdTrackerHolder {
    private static AdTracker tracker = new AdTrackerImpl();

    public static AdTracker getTracker() {
        return tracker;
    }
}
