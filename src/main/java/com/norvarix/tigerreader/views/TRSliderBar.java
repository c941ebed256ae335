/*
 * A horizontal slider that holds a fraction of its track. It draws the track, a colored segment up
 * to the thumb, and a circular thumb that grows while pressed. onSizeChanged insets the track ends
 * by the pressed thumb radius, so a thumb at either end stays inside the view. Touch maps the
 * finger's x onto the track and reports changes to the listener, while setValue sets the fraction
 * without notifying it. Colors, track stroke and the two radius ratios may come from the
 * TRSliderBar styleable attributes.
 */
package com.norvarix.tigerreader.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.utils.ViewUtils;

public class TRSliderBar extends View {

    private int trackColor;
    private int progressColor;

    private Paint trackPaint;
    private Paint thumbPaint;
    private boolean pressed = false;

    /**
     * The pressed radius is a fraction of half the height; the normal radius is a fraction of the
     * pressed radius.
     */
    private float pressedRadiusRatio;
    private float normalRadiusRatio;

    private float pressedRadius;
    private float normalRadius;

    private float startX;
    private float endX;

    /**
     * The fraction of the track that is covered, 0 at startX and 1 at endX.
     */
    private float progress = 0.0f;

    private ValueListener listener;

    public TRSliderBar(Context context) {
        super(context);
        init(context, null);
    }

    public TRSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TRSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.trackColor = Color.parseColor("#B0B0B0");
        this.progressColor = Color.parseColor("#4CAF50");
        int tmbColor = Color.parseColor("#4CAF50");
        int trackStroke = ViewUtils.dpToPx(context, 2);

        this.pressedRadiusRatio = 1.0f;
        this.normalRadiusRatio = 0.6f;

        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.TRSliderBar);

            this.trackColor = ta.getColor(R.styleable.TRSliderBar_sliderTrackColor,
                    this.trackColor);
            this.progressColor = ta.getColor(R.styleable.TRSliderBar_sliderProgressColor,
                    this.progressColor);
            tmbColor = ta.getColor(R.styleable.TRSliderBar_sliderThumbColor,
                    tmbColor);

            trackStroke = ta.getDimensionPixelSize(R.styleable.TRSliderBar_sliderTrackStroke,
                    trackStroke);

            this.pressedRadiusRatio = ta.getFloat(R.styleable.TRSliderBar_sliderPressedRadiusRatio,
                    pressedRadiusRatio);
            this.normalRadiusRatio = ta.getFloat(R.styleable.TRSliderBar_sliderNormalRadiusRatio,
                    normalRadiusRatio);

            // Ratios above 1 are cut to 1, so the pressed thumb is at most as tall as the view.
            this.pressedRadiusRatio = this.pressedRadiusRatio < 1.0f ?
                    this.pressedRadiusRatio : 1.0f;

            this.normalRadiusRatio = this.normalRadiusRatio < 1.0f ?
                    this.normalRadiusRatio : 1.0f;

            ta.recycle();
        }

        // One paint serves both the track and the progress segment; onDraw sets its color before
        // drawing each.
        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint.setStrokeWidth(trackStroke);

        this.thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.thumbPaint.setColor(tmbColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.trackPaint.setColor(this.trackColor);
        canvas.drawLine(startX,
                canvas.getHeight()/2,
                endX,
                canvas.getHeight()/2,
                this.trackPaint);

        this.trackPaint.setColor(this.progressColor);
        canvas.drawLine(startX,
                canvas.getHeight()/2,
                startX+progress*(endX-startX),
                canvas.getHeight()/2,
                this.trackPaint);

        // Drawn last, so the thumb covers the line beneath it.
        canvas.drawCircle(startX+progress*(endX-startX),
                canvas.getHeight()/2,
                this.pressed ? this.pressedRadius : this.normalRadius,
                this.thumbPaint
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // h / 2 is integer division, so h = 41 gives 20. With the default ratios that makes
        // pressedRadius = 20 and normalRadius = 12.
        this.pressedRadius = h / 2 * this.pressedRadiusRatio;
        this.normalRadius = this.pressedRadius * this.normalRadiusRatio;

        // With w = 200 the track runs from 20 to 180, leaving room for a full pressed thumb at
        // each end.
        this.startX = pressedRadius;
        this.endX = w - pressedRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                pressed = true;
                float currX = event.getX();
                // Clamping keeps the value between 0 and 1 when the finger is beyond either end of
                // the track.
                if(currX < startX) {
                    currX = startX;
                } else if(currX > endX) {
                    currX = endX;
                }

                // For example, x = 100 on the 20..180 track gives (100 - 20) / 160 = 0.5, while x
                // = 5 clamps to 20 and gives 0.
                float newValue = (currX-startX)/(endX-startX);
                // The listener hears only real changes, not every move event.
                if(newValue != progress) {
                    progress = newValue;

                    if(listener != null) {
                        listener.onValueChanged(progress);
                    }
                }
                postInvalidate();
            } break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                pressed = false;
                postInvalidate();
            } break;
        }
        // Returning true for ACTION_DOWN makes the view receive the rest of the gesture.
        return true;
    }

    public void setDelegate(ValueListener listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        // The listener is not called here, so only changes made by touch are reported.
        this.progress = value;
        this.progress = this.progress < 1.0f ? this.progress : 1.0f;
        postInvalidate();
    }

    public interface ValueListener {
        void onValueChanged(float newValue);
    }
}
