/*
 * Wraps a Google Mobile Ads AdView: load replaces the container's contents with an inflated
 * AdView, attaches a listener and requests an ad. Only the loaded and opened events reach the
 * AdBannerListener; the other AdListener overrides just call the base class.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvarix.tigerreader.R;

class GoogleBannerAd implements AdBanner {

    private AdView adView;
    private AdBannerListener listener;

    @Override
    public void pause() {

    }

    @Override
    public void load(Context context, FrameLayout container, AdBannerListener listener) {
        this.listener = listener;

        // Clearing first keeps a reload from stacking a second AdView in the slot.
        container.removeAllViews();

        adView = (AdView) LayoutInflater.from(context).inflate(R.layout.google_bottom_banner_ads, container, false);

        container.addView(adView);

        final AdRequest adRequest = new AdRequest.Builder().build();
        // The ad listener is attached before loadAd so no load event is missed.
        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            // Nulling the view makes a second destroy call do nothing.
            adView = null;
        }
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            listener.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            listener.onAdLoaded();
        }
    };

}
