/*
 * Builds the ad-policy objects behind their public interfaces. The ratio policy and the bottom-ad
 * timer each get a default interval config, and the two counters load their state from preferences
 * through the given context.
 */
package com.norvarix.tigerreader.adpolicy;

import android.content.Context;

public class AdPolicyFactory {

    public static AdRatioPolicy createRatioPolicy() {
        return new RatioAdPolicy(createIntervalConfig());
    }

    public static BottomAdTimer createBottomAdTimer(Context context) {
        return new TimedBottomAdTimer(context, createIntervalConfig());
    }

    /**
     * Each call makes a new config, so the policy and the timer never share one instance.
     */
    private static AdIntervalConfig createIntervalConfig() {
        return new DefaultAdIntervalConfig();
    }

    public static BottomAdCounter createBottomAdCounter(Context context) {
        return new PrefBottomAdCounter(context);
    }

    public static NoClickAdCounter createNoClickAdCounter(Context context) {
        return new PrefNoClickAdCounter(context);
    }

}
