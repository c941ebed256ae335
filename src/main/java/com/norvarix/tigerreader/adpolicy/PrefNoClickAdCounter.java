/*
 * Holds a count in memory, loaded from preferences with 0 as the default, and writes it back after
 * each increment or reset. When the context has been collected, the in-memory value still changes
 * but the write is skipped, so memory and storage can then differ.
 */
package com.norvarix.tigerreader.adpolicy;

import android.content.Context;

import com.norvarix.tigerreader.utils.PrefsUtils;

import java.lang.ref.WeakReference;

class PrefNoClickAdCounter implements NoClickAdCounter {
    private WeakReference<Context> contextRef;
    private int noClickCount;

    PrefNoClickAdCounter(Context context) {
        this.contextRef = new WeakReference<>(context);
        noClickCount = PrefsUtils.getIntPref(context, countKey(), 0);
    }

    private void saveCount(int count) {
        Context context = contextRef.get();
        if (context != null) {
            PrefsUtils.putIntPref(context, countKey(), count);
        }
    }

    private String countKey() {
        return "KEY_NO_CLICK_AD_COUNT";
    }

    @Override
    public int getCount() {
        return noClickCount;
    }

    @Override
    public void increment() {
        noClickCount++;
        saveCount(noClickCount);
    }

    @Override
    public void reset() {
        noClickCount = 0;
        saveCount(noClickCount);
    }
}
