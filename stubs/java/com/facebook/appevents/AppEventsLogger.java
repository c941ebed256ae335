// Stand-in for the Facebook SDK's app events: each event's name and parameters go to logcat.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Events reach only logcat, unlike the real SDK, which uploads them.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }
}
