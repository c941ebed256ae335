/*
 * Slides a top view and a bottom view in from and out to their edges over 150 ms, while switching
 * a third view between visible and gone. Heights are measured once in the constructor and serve as
 * the slide distances for every later show and hide. The listener is told right after an animation
 * starts, not when it ends.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;


class SlideTransition implements Transition {

    private Transition.TransitionListener listener;
    private View hiddenView;
    private View topView;
    private View bottomView;
    private int topHeight;
    private int bottomHeight;

    SlideTransition(Transition.TransitionListener listener, View hiddenView, View topView, View bottomView) {
        this.listener = listener;
        this.hiddenView = hiddenView;
        this.topView = topView;
        this.bottomView = bottomView;

        // UNSPECIFIED specs let each view report its natural height even before layout. Those
        // heights stay fixed, so later size changes are not picked up.
        this.topView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.bottomView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        topHeight = this.topView.getMeasuredHeight();
        bottomHeight = this.bottomView.getMeasuredHeight();
    }

    @Override
    public void show() {
        hiddenView.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(150);
        animator.setStartDelay(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 0 the top view sits topHeight above its place and the bottom view
                // bottomHeight below it. For example, with topHeight 100, value 0.5 gives -50 and
                // value 1 gives 0.
                topView.setTranslationY((value - 1) * topHeight);
                bottomView.setTranslationY((1 - value) * bottomHeight);
            }
        });
        animator.start();

        // Runs right after start, while the slide is still in progress.
        listener.onShown();
    }

    @Override
    public void hide(boolean animate) {
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(150);
            animator.setStartDelay(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Reverse of show: as value goes from 0 to 1, the views move from 0 out to
                    // -topHeight and +bottomHeight.
                    topView.setTranslationY((-value) * topHeight);
                    bottomView.setTranslationY(value * bottomHeight);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to gone only after the slide finishes, so the views stay on screen while
                    // moving.
                    hiddenView.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            // Without animation the translations are left as they are; the next show starts from
            // value 0 anyway.
            hiddenView.setVisibility(View.GONE);
        }

        // Fires before an animated hide has finished and before hiddenView becomes gone.
        listener.onHidden();
    }

}
