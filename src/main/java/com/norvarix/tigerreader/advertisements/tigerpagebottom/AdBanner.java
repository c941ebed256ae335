/*
 * A banner that loads into a container, reports to a listener, and can be paused or destroyed.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.widget.FrameLayout;

interface AdBanner {

    void pause ();
    
    void load(Context context, FrameLayout container, AdBannerListener listener);
    
    void destroy ();

}
