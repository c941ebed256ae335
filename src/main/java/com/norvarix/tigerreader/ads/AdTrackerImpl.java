/*
 * Implements ad reporting by logging named events to the app-events logger. Page-open and ad-show
 * events are logged from the callback of a SendRequest, so they are logged only once that request
 * calls back. The click report works together with saveBottomAdId through a stored preference id,
 * so each saved id yields at most one click event.
 */
package com.norvarix.tigerreader.ads;

import android.content.Context;
import android.os.Bundle;

import com.common.messaging.MessageCallback;
import com.facebook.appevents.AppEventsLogger;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.utils.PrefsUtils;

class AdTrackerImpl implements AdTracker {
    @Override
    public void reportReadPageOpen(final Context context) {
        // The callback logs the event whatever status or errno it receives.
        new SendRequest(0, null, new MessageCallback() {
            @Override
            public void onMessage(int what, int status, int errno, Object dataStr) {
                AppEventsLogger facebook = AppEventsLogger.newLogger(context);
                facebook.logEvent("tiger_read_page_open");
            }
        }).send(0, 0);
    }

    @Override
    public void reportBottomAdShow(final Context context) {
        new SendRequest(0, null, new MessageCallback() {
            @Override
            public void onMessage(int what, int status, int errno, Object dataStr) {
                AppEventsLogger facebook = AppEventsLogger.newLogger(context);
                facebook.logEvent("tiger_bottom_should_show_ad");
            }
        }).send(0, 0);
    }

    @Override
    public void saveBottomAdId(Context context, int id) {
        // The id stays in preferences until reportBottomAdClick consumes it.
        PrefsUtils.putIntPref(context, "KEY_CLICK_TIGER_BOTTOM_AD", id);
    }

    @Override
    public void reportBottomAdClick(Context context) {
        // -1 means no pending ad. For example, after saveBottomAdId(ctx, 7) the first click logs
        // ad_id 7 and resets the stored id to -1, so a second click logs nothing.
        int adId = PrefsUtils.getIntPref(context, "KEY_CLICK_TIGER_BOTTOM_AD", -1);
        if (adId >= 0) {
            PrefsUtils.putIntPref(context, "KEY_CLICK_TIGER_BOTTOM_AD", -1);
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            bundle.putInt("ad_id", adId);
            logger.logEvent("click_read_page_bottom_ad", bundle);
        }
    }
}
