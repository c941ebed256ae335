/*
 * Drives a panel view that lives inside its parent's padded area. It fades the view in and out
 * over 200 ms, slides it vertically in step with a scroll position, and lets a drag move it while
 * selecting the matching list row. The visible flag stops a repeated fade from replaying. The lock
 * flag stops fade-out and scroll tracking, but not dragging.
 */
package com.norvarix.tigerreader.activities.tiger.mvps;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class PanelAnimator implements PanelDelegate {
    private boolean visible = false;
    private boolean locked = false;

    /**
     * The slide range is the parent's inner height less the view's own height. For example, a
     * parent of 1000 with 20 px padding top and bottom and a 60 px view gives 900. The parent must
     * be a ViewGroup for the cast to hold.
     */
    private int computeMaxTranslation(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        return viewGroup.getHeight() - viewGroup.getPaddingTop() - viewGroup.getPaddingBottom() - view.getHeight();
    }

    @Override
    public void fadeIn(View view) {
        if (!this.visible) {
            this.visible = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
            objectAnimator.setDuration(200L);
            objectAnimator.start();
        }
    }

    @Override
    public void onScrollChanged(View view, int scrollY, int oldScrollY, int maxScrollY) {
        if (!this.locked) {
            int maxTranslation = this.computeMaxTranslation(view);
            int scrollDistance = maxScrollY - oldScrollY;
            if (scrollDistance > 0) {
                // The ratio is clamped to 0..1 and scaled to the range. For example, scrollY 300,
                // maxScrollY 1200 and oldScrollY 200 give 300/1000 = 0.3, which is 270 of a 900
                // range. A distance of 0 or less leaves the view where it is.
                float scrollRatio = 1.0F * (float) scrollY / (float) scrollDistance;
                if (scrollRatio < 0.0F) {
                    scrollRatio = 0.0F;
                } else if (scrollRatio > 1.0F) {
                    scrollRatio = 1.0F;
                }

                int translateY = (int) (scrollRatio * (float) maxTranslation);
                view.setTranslationY((float) translateY);
            }
        }
    }

    @Override
    public void scrollListBy(View view, ListView listView, float scrollDistance, int listItemCount) {
        int maxTranslation = this.computeMaxTranslation(view);
        int translateY = (int) (view.getTranslationY() + scrollDistance);
        translateY = Math.max(0, translateY);
        translateY = Math.min(maxTranslation, translateY);
        view.setTranslationY((float) translateY);
        // The row is the slide fraction times the rows beyond one screenful. For example, 450 of
        // 900 with 100 rows and a visible span of 9 gives 0.5 × 91 = 45.
        int position = (int) ((float) translateY * 1.0F / (float) maxTranslation * (float) (listItemCount - (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition())));
        // The upper clamp runs before the lower one, so a list with 0 items ends at row 0.
        if (position >= listItemCount) {
            position = listItemCount - 1;
        }

        if (position < 0) {
            position = 0;
        }

        listView.setSelection(position);
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void fadeOut(View view) {
        // A locked panel stays shown, since fade-out is skipped, while fade-in ignores the lock.
        if (this.visible && !this.locked) {
            this.visible = false;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
            objectAnimator.setDuration(200L);
            objectAnimator.start();
        }
    }
}
