/*
 * Draws one line of text with a single paint and sizes itself to exactly that text, without
 * consulting the parent's measure specs. Color and size come from the TRSimpleTextView styleable
 * attributes when they are given, and from defaults otherwise. setText triggers a new measure,
 * while setTextColor only redraws.
 */
package com.norvarix.tigerreader.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.utils.ViewUtils;

public class TRSimpleTextView extends View {

    private Paint textPaint;
    private String text;

    public TRSimpleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TRSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TRSimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setTextColor(int color) {
        // Only the color changes here, so the size stays the same and a redraw is enough.
        this.textPaint.setColor(color);
        postInvalidate();
    }

    protected void init(Context context, AttributeSet attrs) {
        int tColor = Color.parseColor("#4a4b4d");
        // The default size is 12 sp converted to whole pixels, the same unit that
        // getDimensionPixelSize returns.
        int tSize = (int) ViewUtils.spToPx(context, 12.0f);

        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.TRSimpleTextView
            );
            tColor = ta.getColor(R.styleable.TRSimpleTextView_simpleTextColor, tColor);
            tSize = ta.getDimensionPixelSize(R.styleable.TRSimpleTextView_simpleTextSize, tSize);
            // The TypedArray must be recycled once it has been read.
            ta.recycle();
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(tColor);
        textPaint.setTextSize(tSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!ViewUtils.isEmpty(text)) {
            // The text starts at x = 0, with its baseline on the view's bottom edge.
            canvas.drawText(text, 0, canvas.getHeight(), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When isEmpty reports the text as empty, the view measures 5 x 5 px instead of zero.
        int measuredWidth = 5;
        int measuredHeight = 5;

        if(!ViewUtils.isEmpty(this.text)) {
            measuredWidth = (int) ViewUtils.measureTextWidth(this.textPaint, this.text);
            measuredHeight = (int) ViewUtils.measureTextHeight(this.textPaint, this.text);
        }

        // The parent's specs are not used here, so the view takes the text's size whatever space
        // it was offered.
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        );
    }

    public void setText(String text) {
        this.text = text;
        // The size depends on the text, so a new layout is requested as well as a redraw, which a
        // text of the same size still needs.
        requestLayout();
        invalidate();
    }
}
