/*
 * Fixed interval lengths: one hour is 3600 seconds and one day is 86400 seconds.
 */
package com.norvarix.tigerreader.adpolicy;

class DefaultAdIntervalConfig implements AdIntervalConfig {
    @Override
    public int getHourSeconds() {
        return 3600;
    }

    @Override
    public int getDaySeconds() {
        return 24 * 3600;
    }
}
