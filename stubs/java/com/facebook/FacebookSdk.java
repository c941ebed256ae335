// Stand-in for the Facebook SDK (served only as a large AAR): nothing to start here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing here, unlike the real Facebook SDK, which initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
