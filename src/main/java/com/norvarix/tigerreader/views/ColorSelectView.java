/*
 * Shows one color as a filled rectangle, with a 1 dp outline drawn over it when the swatch is
 * marked selected. setColor updates both the color and the selected flag and schedules a redraw.
 * onSizeChanged computes the one rectangle that the fill and the outline share.
 */
package com.norvarix.tigerreader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.utils.ViewUtils;

public class ColorSelectView extends View {

    private Paint fillPaint;
    private Paint borderPaint;

    private Rect bounds;

    private boolean selected = false;
    private int borderWidth;

    public ColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setColor(int color, boolean selected) {
        this.fillPaint.setColor(color);
        this.selected = selected;
        postInvalidate();
    }

    protected void init(Context context) {
        borderWidth = ViewUtils.dpToPx(context, 1);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.parseColor("#f81f34"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(bounds, fillPaint);
        // The outline is drawn after the fill so it lies on top of the fill's edge.
        if(selected) {
            canvas.drawRect(this.bounds, this.borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds = new Rect(0, 0, w, h);
        // Insets by one border width on each side; for example, 40 x 40 at 3 px gives (3, 3, 37,
        // 37). The stroke is centered on this edge, so half of it falls in the margin and none of
        // it is clipped at the view bounds.
        bounds.inset(this.borderWidth, this.borderWidth);
    }
}
