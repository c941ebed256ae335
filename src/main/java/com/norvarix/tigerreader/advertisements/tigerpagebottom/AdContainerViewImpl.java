/*
 * Builds the bottom ad panel inside a host FrameLayout: inflates the layout, measures it to learn
 * how far below its rest position it must start, and hands that distance to an AdSlideAnimator.
 * Slide completion events are forwarded to the presenter's listener. The inner slot holds
 * whichever banner is loaded, while clear empties and hides the host.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.advertisements.tigerpagebottom.views.RoundCounterView;
import com.norvarix.tigerreader.utils.ViewUtils;

class AdContainerViewImpl implements AdContainerView {

    private AdContainerListener listener;
    private FrameLayout container;
    private FrameLayout realContainer;
    private AdSlideAnimator slider;
    private RoundCounterView counterView;

    AdContainerViewImpl (Context context, AdContainerListener listener, FrameLayout container) {
        this.listener = listener;
        this.container = container;

        final int height = inflateContainer(context, this.container);
        // The inner slot is looked up after inflation because it belongs to the inflated layout.
        realContainer = (FrameLayout) container.findViewById(R.id.tiger_page_bottom_ad_real_container);

        this.slider = new AdSlideAnimator(this.container, height, new AdSlideAnimator.AdSlideListener() {
            @Override
            public void onShown() {
                AdContainerViewImpl.this.listener.onShown();
            }

            @Override
            public void onHidden() {
                AdContainerViewImpl.this.listener.onHidden();
            }
        });

        counterView = (RoundCounterView) container.findViewById(R.id.tiger_page_bottom_counter);

    }

    // Inflates the ad layout and moves the container below the screen by its full height.
    private int inflateContainer (Context context, FrameLayout container) {
        final View view = LayoutInflater.from(context).inflate(R.layout.content_tiger_page_bottom_ad_container, container, false);
        container.addView(view);

        // Width is capped at the screen width minus 30dp so the measured height matches the width
        // the layout will get; 1080px at density 3 gives at most 990px.
        final int widthMeasure = View.MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 30), View.MeasureSpec.AT_MOST);
        // A height spec of 0 equals UNSPECIFIED with size 0, letting the view report its natural
        // height.
        view.measure(widthMeasure, 0);

        // Adds 90dp to the content height so the panel starts fully out of view; 200px of content
        // at density 3 gives 200 + 180 + 90 = 470px.
        final int containerHeight = view.getMeasuredHeight() +
                            ViewUtils.dpToPx(context, 60) + ViewUtils.dpToPx(context, 30);
        container.setTranslationY(containerHeight);
        return containerHeight;
    }

    @Override
    public void slideIn() {
        slider.slideIn();
    }

    @Override
    public void setCounterText(String text) {
        counterView.setText(text);
    }

    @Override
    public void slideOut() {
        slider.slideOut();
    }

    @Override
    public FrameLayout getAdSlot() {
        return realContainer;
    }

    @Override
    public void cancelSlide() {
        slider.cancel();
    }

    @Override
    public void clear() {
        container.removeAllViews();
        // GONE takes the host out of layout as well as out of sight.
        container.setVisibility(View.GONE);
    }

}
