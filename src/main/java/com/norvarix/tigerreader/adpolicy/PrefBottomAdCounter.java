/*
 * Keeps the remaining count of bottom ads in memory and writes each change to preferences, so the
 * count survives restarts. The constructor loads the saved value and clamps it into 1..20. Consume
 * and reset change nothing once the context has been collected.
 */
package com.norvarix.tigerreader.adpolicy;

import android.content.Context;

import com.norvarix.tigerreader.utils.PrefsUtils;

import java.lang.ref.WeakReference;

class PrefBottomAdCounter implements BottomAdCounter {
    private WeakReference<Context> contextRef;
    private int remaining;

    PrefBottomAdCounter(Context context) {
        this.contextRef = new WeakReference<>(context);
        remaining = PrefsUtils.getIntPref(context, countKey(), 0);
        // A stored 0 or negative value, a missing key (read as 0), or anything above 20 restarts
        // the budget at 20, so a fully spent counter reloads as 20 the next time one is
        // constructed.
        if (remaining <= 0 || remaining > 20) {
            remaining = 20;
        }
    }

    private String countKey() {
        return "KEY_TIGER_BOTTOM_AD_COUNTER";
    }

    @Override
    public boolean hasRemaining() {
        return remaining > 0;
    }

    @Override
    public int getRemaining() {
        return remaining;
    }

    @Override
    public void consume() {
        Context context = contextRef.get();
        if (context != null) {
            // There is no lower bound here: consume at 0 goes to -1, which hasRemaining reports as
            // false.
            remaining--;
            PrefsUtils.putIntPref(context, countKey(), remaining);
        }
    }

    @Override
    public void reset() {
        Context context = contextRef.get();
        if (context != null) {
            remaining = 20;
            PrefsUtils.putIntPref(context, countKey(), remaining);
        }
    }

}
