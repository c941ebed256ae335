/*
 * Scales size by the ratio of hour to day and never returns less than low.
 */
package com.norvarix.tigerreader.adpolicy;

class RatioAdPolicy implements AdRatioPolicy {
    private AdIntervalConfig config;

    RatioAdPolicy(AdIntervalConfig config) {
        this.config = config;
    }

    @Override
    public int calculate(int size, int low) {
        int hourSeconds = config.getHourSeconds();
        int daySeconds = config.getDaySeconds();
        // The multiplication happens first: size 48 gives 3600*48/86400 = 2, and size 23 gives 0.
        int ratio = hourSeconds * size / daySeconds;
        return ratio > low ? ratio : low;
    }
}
