/*
 * Public entry for the bottom ad: load when allowed, and pause along with the host.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;

public interface AdPresenter {

    void onPause ();

    void loadAds(final Context context);
}
