/*
 * Stores the time a bottom ad was last shown, as a formatted string in preferences, and reports
 * the ad as due once a day's worth of seconds has passed. On first use, shouldShow records the
 * current time and answers false, so the first ad waits a full interval. markShown stamps the time
 * after an ad appears.
 */
package com.norvarix.tigerreader.adpolicy;

import android.content.Context;

import com.norvarix.tigerreader.utils.DateUtils;
import com.norvarix.tigerreader.utils.PrefsUtils;

import java.lang.ref.WeakReference;
import java.util.Date;

class TimedBottomAdTimer implements BottomAdTimer {
    private WeakReference<Context> contextRef;
    private AdIntervalConfig interval;

    TimedBottomAdTimer(Context context, AdIntervalConfig interval) {
        this.contextRef = new WeakReference<>(context);
        this.interval = interval;
    }

    @Override
    public boolean shouldShow() {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        String lastTime = PrefsUtils.getStringPref(context, timeKey(), null);
        // With no stored time, the clock starts now instead of the ad showing at once.
        if (lastTime == null) {
            recordShown(context);
            return false;
        }

        Date lastDate = DateUtils.parseDate(lastTime, "yyyy-MM-dd HH:mm:ss.SSS");
        // A stored time that fails to parse counts as due, and so does a missing context's
        // opposite case above, which answers false.
        return lastDate == null || DateUtils.isOlderThanSeconds(lastDate, interval.getDaySeconds());
    }

    @Override
    public void markShown() {
        Context context = contextRef.get();
        if (context != null) {
            recordShown(context);
        }
    }

    private void recordShown(Context context) {
        String currentTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        PrefsUtils.putStringPref(context, timeKey(), currentTime);
    }

    private String timeKey() {
        return "KEY_LAST_READ_PAGE_BOTTOM_AD";
    }
}
