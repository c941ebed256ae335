/*
 * Runs the bottom ad cycle: when the toggle allows it, a banner for the session's position is
 * loaded into the container slot. The first load slides the panel in; when that slide finishes the
 * auto-refresh timer starts, and each tick counts the page state down and updates the counter.
 * Reaching zero ends the ads, slides the panel out and counts a no-click, while opening the ad
 * ends them at once, hides the panel without animation and resets that count. Both endings go
 * through stopAds, which marks the toggle shown and refills the count.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.widget.FrameLayout;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.ads.AdTrackerHolder;
import com.norvarix.tigerreader.advertisements.AdSequence;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.BannerPresenter;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.PageState;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.Toggle;

class BottomAdPresenter implements AdPresenter {

    private Toggle limit;
    private PageState progress;
    private BannerPresenter session;
    private AdContainerView container;
    private AdAutoRefresh autoRefresh;

    private AdBanner banner;
    /**
     * Taken from AdSequence on each load and saved with the tracker if the ad is opened; -1 until
     * the first load.
     */
    private int adId = -1;
    /**
     * Never set back to false, so only the first onAdLoaded for this presenter slides the panel
     * in.
     */
    private boolean adLoaded = false;

    BottomAdPresenter(Context context, FrameLayout adContainer, Toggle toggle, PageState pageState, BannerPresenter session) {
        this.limit = toggle;
        this.progress = pageState;
        this.session = session;

        container = AdComponentFactory.createContainerView(context, new AdContainerCallback(), adContainer);
        autoRefresh = AdComponentFactory.createAutoRefresh(new CountdownRefreshCondition());

        // Shows the starting count before any tick has run.
        container.setCounterText("" + this.progress.getRemaining());

    }

    @Override
    public void onPause() {
        container.cancelSlide();
        autoRefresh.stop();
        if (banner != null) {
            banner.pause();
        }
    }

    @Override
    public void loadAds(final Context context) {
        if (limit.shouldShow()) {
            // The banner type follows the session's position at the moment of loading.
            banner = AdBannerFactory.createBanner(session.getPosition());
            adId = AdSequence.nextId();
            banner.load(context, container.getAdSlot(), new BannerCallback());
            // The show is reported as soon as loading starts, before the ad is known to have
            // loaded.
            AdTrackerHolder.getTracker().reportBottomAdShow(TigerApplication.getInstance().getApplicationContext());
        }
    }

    private void hideContainer (boolean animated) {
        // The animated path ends in onHidden, which calls back here with false to clear the
        // container.
        if (animated) {
            container.slideOut();
        } else {
            container.clear();
        }
    }

    private class CountdownRefreshCondition implements AdAutoRefresh.AdRefreshCondition {

        @Override
        public boolean shouldRefresh() {
            // Each tick removes one from the remaining count, for example 3, 2, 1, 0. At 0 the ads
            // stop, which refills the count and ends the ticking.
            if (progress.hasRemaining()) {
                progress.consume();

                container.setCounterText("" + progress.getRemaining());

                // countdown just ran out: stop the ads and hide the container
                if (!progress.hasRemaining()) {
                    stopAds();
                    hideContainer(true);
                    session.incrementNoClickCount();
                }
            }

            // After a countdown ends, stopAds has already refilled the count, so this returns
            // true; the timer still stops because its state was set to stopped.
            return progress.hasRemaining();
        }

    }

    private class BannerCallback implements AdBannerListener {

        @Override
        public void onAdLoaded() {
            if (!adLoaded) {
                adLoaded = true;
                container.slideIn();
            }
        }

        @Override
        public void onAdOpened() {
            AdTrackerHolder.getTracker().saveBottomAdId(TigerApplication.getInstance(), adId);
            // Ends the cycle immediately instead of waiting for the countdown.
            stopAds();
            hideContainer(false);
            session.resetNoClickCount();
        }

    }

    private class AdContainerCallback implements AdContainerView.AdContainerListener {

        @Override
        public void onShown() {
            autoRefresh.start();
        }

        @Override
        public void onHidden() {
            // Runs once the slide-out has finished, taking the panel out of layout.
            hideContainer(false);
        }

    }

    private void stopAds () {
        if (banner != null) {
            banner.destroy();
        }

        autoRefresh.stop();
        limit.markShown();
        progress.reset();
    }

}
