/*
 * Reports reading-page opens and bottom-ad events, and keeps the last shown bottom ad id for the
 * click report.
 */
package com.norvarix.tigerreader.ads;

import android.content.Context;

public interface AdTracker {
    void reportReadPageOpen(Context context);
    void reportBottomAdShow(Context context);
    void saveBottomAdId(Context context, int id);
    void reportBottomAdClick(Context context);
}
