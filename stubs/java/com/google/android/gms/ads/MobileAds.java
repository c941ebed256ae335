// Stand-in for Google Mobile Ads (served only as a large AAR): nothing to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, unlike the real SDK, which initializes itself.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
