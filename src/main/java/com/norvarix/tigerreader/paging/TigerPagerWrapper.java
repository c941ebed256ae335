/*
 * Detects single taps on a ViewPager without taking swipes away from it. Every touch event passes
 * through the view's own touch listener into a gesture detector. A completed single tap goes to
 * the delegate with its position and the pager's current width and height, so the receiver can act
 * on the region that was tapped.
 */
package com.norvarix.tigerreader.paging;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TigerPagerWrapper extends ViewPager
        implements View.OnTouchListener {

    private GestureDetectorCompat gestureDetector;

    private TapListener delegate;

    public TigerPagerWrapper(Context context) {
        super(context);
        init(context);
    }

    public TigerPagerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        // gestureListener is a field initializer, and it has run by the time super returns, so
        // init must be called from the subclass constructors after super and not earlier.
        this.gestureDetector = new GestureDetectorCompat(context, gestureListener);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so ViewPager still receives it in
        // onTouchEvent and paging keeps working.
        return false;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if(delegate != null) {
                delegate.onTap(e.getX(), e.getY(), getWidth(), getHeight());
            }

            return false;
        }
    };

    public void setDelegate(TapListener listener) {
        this.delegate = listener;
    }

    public interface TapListener {
        void onTap(float x, float y, float w, float h);
    }
}
