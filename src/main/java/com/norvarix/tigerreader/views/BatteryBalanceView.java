/*
 * Draws a small square badge made of three parts: a stroked rectangle, a vertical line in the left
 * margin beside it, and a text string fitted inside the rectangle. onMeasure makes the view
 * square. onSizeChanged derives every shape and stroke width from the width through fixed ratios.
 * onDraw fits the text size to the rectangle on every draw. setText and setColors only store
 * values and schedule a redraw, which postInvalidate allows from any thread.
 */
package com.norvarix.tigerreader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.utils.ViewUtils;

public class BatteryBalanceView extends View {

    private Paint borderPaint;
    private Paint textPaint;

    private RectF frameRect;
    private RectF lineRect;
    private float strokeWidth;
    private float sizeRatio;
    private float insetRatio;
    private float lineHeightRatio;
    private float lineWidth;
    private float lineWidthRatio;
    private float textSizeRatio;

    private String text;

    public BatteryBalanceView(Context context) {
        super(context);
        init(context);
    }

    public BatteryBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BatteryBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setColors(int border, int text) {
        this.borderPaint.setColor(border);
        this.textPaint.setColor(text);
        postInvalidate();
    }

    protected void init(Context context) {
        int borderColor = Color.parseColor("#2c2c30");
        int textColor = Color.parseColor("#121216");

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        // These are ratios of the width: the rectangle spans 0.88 of it, the remaining margin
        // feeds both stroke widths, and the text may fill 0.8 of the rectangle's inner size.
        this.sizeRatio = 0.88f;
        this.insetRatio = 0.8f;
        this.lineHeightRatio = 0.5f;
        this.lineWidthRatio = 1.0f;
        this.textSizeRatio = 0.8f;

        this.text = "0";
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // frameRect and lineRect come from onSizeChanged, which runs before the first draw of a
        // laid-out view.
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(frameRect, borderPaint);

        // The same paint is reused for both shapes, so its stroke width is set again before each
        // one.
        borderPaint.setStrokeWidth(lineWidth+1);
        canvas.drawLine(lineRect.left,
                lineRect.top,
                lineRect.right,
                lineRect.bottom,
                borderPaint
        );

        // The inner size is the frame minus one stroke width, scaled by textSizeRatio. With w =
        // 100 that is (83.2 - 4.8) * 0.8 = 62.72 wide and (41.6 - 4.8) * 0.8 = 29.44 high.
        float maxTextWidth = (Math.abs(frameRect.right - frameRect.left) - strokeWidth) * textSizeRatio;
        float maxTextHeight = (Math.abs(frameRect.bottom - frameRect.top) - strokeWidth) * textSizeRatio;
        float fitTextSize = ViewUtils.fitTextSize(textPaint, text, maxTextWidth, maxTextHeight);
        textPaint.setTextSize(fitTextSize);

        float textWidth = ViewUtils.measureTextWidth(textPaint, text);
        float textHeight = ViewUtils.measureTextHeight(textPaint, text);

        // Centers the text horizontally. The baseline sits half the measured text height below the
        // vertical center, which centers the text body.
        canvas.drawText(text,
                (canvas.getWidth()-textWidth)/2f,
                (textHeight+canvas.getHeight())/2f,
                textPaint
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int wSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int hSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // 10 dp is used only for an UNSPECIFIED dimension; EXACTLY and AT_MOST take the offered
        // size.
        int measuredWidth = ViewUtils.dpToPx(getContext(), 10);
        int measuredHeight = ViewUtils.dpToPx(getContext(), 10);

        if(wMode == View.MeasureSpec.EXACTLY || wMode == View.MeasureSpec.AT_MOST) {
            measuredWidth = wSize;
        }

        if(hMode == View.MeasureSpec.EXACTLY || hMode == View.MeasureSpec.AT_MOST) {
            measuredHeight = hSize;
        }

        // The smaller side wins and is used for both, so the view is square.
        int min = measuredWidth < measuredHeight ? measuredWidth : measuredHeight;

        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(
                        min,
                        View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                        min,
                        View.MeasureSpec.EXACTLY
                )
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Worked for w = h = 100: stroke = 100 * 0.12 / 2 * 0.8 = 4.8, fw = 88 - 4.8 = 83.2, fh =
        // 100 - 4.8 = 95.2.
        this.strokeWidth = w * (1 - this.sizeRatio) / 2 * this.insetRatio;
        float fw = w * this.sizeRatio - this.strokeWidth;
        float fh = h - this.strokeWidth;

        // Keeps the frame at most half as tall as it is wide. Here fh becomes 41.6, which gives a
        // frame of (8.4, 29.2, 91.6, 70.8).
        if(fw * 0.5f < fh)  {
            fh = fw * 0.5f;
        }

        this.frameRect = new RectF(
                (w - fw) / 2,
                (h - fh) / 2,
                (fw + w) / 2,
                (h + fh) / 2
        );

        float lineHeight = fh * this.lineHeightRatio;
        this.lineWidth = w * (1 - this.sizeRatio) / 2 * this.lineWidthRatio;

        // Left and right are equal, so this is a vertical segment at x = lineWidth / 2. For w =
        // 100 that is x = 3, from y = 39.6 to 60.4, drawn 7 px thick.
        this.lineRect = new RectF(this.lineWidth / 2,
                (h - lineHeight) / 2,
                this.lineWidth / 2,
                (h + lineHeight) / 2
        );
    }
}
