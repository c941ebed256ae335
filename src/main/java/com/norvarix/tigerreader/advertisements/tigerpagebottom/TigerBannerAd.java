/*
 * Shows a locally inflated banner and reports it as loaded two seconds later through a main-thread
 * handler message. A click on the banner view is reported as the ad being opened. Pausing removes
 * the pending message, so a banner paused within those two seconds does not report loaded.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.common.messaging.scheduler.Scheduler;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.TigerApplication;

class TigerBannerAd implements AdBanner {

    private static final int TIGER_BANNER_REQUEST = 1048833;

    private AdBannerListener listener;
    private MessageCallback loadedCallback;
    private Scheduler timer;

    @Override
    public void pause() {
        timer.removeMessages(TIGER_BANNER_REQUEST);
    }

    @Override
    public void load(Context context, FrameLayout container, AdBannerListener listener) {
        this.listener = listener;

        container.removeAllViews();

        View view = LayoutInflater.from(context).inflate(R.layout.banner_ad_tiger, container, false);
        container.addView(view);
        view.setOnClickListener(new BannerClickListener());

        loadedCallback = new LoadedReporter();
        // A new scheduler is made on each load, so pause affects only the latest load's message.
        timer = new HandlerScheduler(TigerApplication.getInstance().getMainHandler(), loadedCallback);

        // LoadedReporter ignores the code and arguments, so any message delivered on this
        // scheduler counts as loaded.
        timer.sendMessageDelayed(TIGER_BANNER_REQUEST, 0, 0, null, 2000L);

    }

    @Override
    public void destroy() {

    }

    private class BannerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            listener.onAdOpened();
        }

    }

    private class LoadedReporter implements MessageCallback {

        @Override
        public void onMessage(int code, int arg1, int arg2, Object object) {
            listener.onAdLoaded();
        }

    }

}
