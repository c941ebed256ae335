/*
 * Slides the bottom ad container in and out, shows countdown text, and exposes the slot that
 * banners load into.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.widget.FrameLayout;

interface AdContainerView {

    void slideIn ();

    void slideOut ();

    void cancelSlide ();

    void setCounterText (String text);

    void clear ();

    FrameLayout getAdSlot ();

    interface AdContainerListener {

        void onShown ();

        void onHidden ();

    }

}
