/*
 * Animates the ad container's translationY between its off-screen height and 0 using two reusable
 * ObjectAnimators, one per direction. Each animator's listener keeps a running flag, clearing it
 * on end or cancel, and reports onShown or onHidden from onAnimationEnd. The slide-out begins one
 * second after it is started.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class AdSlideAnimator {

    private static final long ANIMATION_DURATION = 1000L;
    private static final long DELAY_WAIT = 1000L;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    private AdSlideListener listener;

    private boolean slideInRunning = false;
    private boolean slideOutRunning = false;

    AdSlideAnimator (View adContainer, int height, AdSlideListener listener) {
        this.listener = listener;

        // Moves from height pixels below the rest position up to 0, where the panel is fully
        // visible.
        slideInAnimator = ObjectAnimator.ofFloat(adContainer, "translationY", height, 0f);
        slideInAnimator.setDuration(ANIMATION_DURATION);
        slideInAnimator.setStartDelay(0);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                slideInRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideInRunning = false;
                // The presenter starts the countdown timer from this callback.
                AdSlideAnimator.this.listener.onShown();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slideInRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        slideOutAnimator = ObjectAnimator.ofFloat(adContainer, "translationY", 0f, height);
        slideOutAnimator.setDuration(ANIMATION_DURATION);
        // The one-second delay applies from each slideOut call, before the panel starts moving.
        slideOutAnimator.setStartDelay(DELAY_WAIT);
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                slideOutRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideOutRunning = false;
                // The presenter clears the container from this callback.
                AdSlideAnimator.this.listener.onHidden();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slideOutRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

    }

    void slideIn () {
        slideInAnimator.start();
    }

    void slideOut () {
        slideOutAnimator.start();
    }

    /**
     * Only an animator flagged as running is cancelled, so calling this while idle does nothing.
     */
    void cancel () {
        if (slideInRunning) {
            slideInAnimator.cancel();
        }
        if (slideOutRunning) {
            slideOutAnimator.cancel();
        }
    }

    interface AdSlideListener {

        void onShown ();

        void onHidden ();

    }

}
