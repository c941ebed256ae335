/*
 * Callbacks a banner fires when its ad has loaded or has been opened.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

interface AdBannerListener {

    void onAdLoaded ();

    void onAdOpened ();

}
