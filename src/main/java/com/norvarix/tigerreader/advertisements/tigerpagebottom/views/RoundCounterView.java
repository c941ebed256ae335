/*
 * Draws a filled circle in the ad background color with bold counter text centered on it.
 * onSizeChanged sizes the text so that "99" fits half the view's width and height. setText stores
 * a string and asks for a redraw, and onDraw works out the circle and the text position from the
 * canvas size each time. The sp-based size set in initPaints lasts only until the first size
 * change replaces it.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.utils.ViewUtils;

public class RoundCounterView extends View {

    private Path path;
    private Paint bgPaint;
    private Paint textPaint;

    private int radius = 0;
    private int textX = 0;
    private int textY = 0;

    private String text = "";

    public RoundCounterView(Context context) {
        super(context);
        this.initPaints(context, null);
    }

    public RoundCounterView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.initPaints(ctx, attrs);
    }

    public RoundCounterView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.initPaints(ctx, attrs);
    }

    /**
     * @return 字符串的高度
     */
    private float measureTextHeight(Paint paint, String text) {
        // Height comes from the bounds of the glyph outlines, not the font metrics, so it covers
        // only the ink of these characters.
        Path path = new Path();
        RectF rectF = new RectF();
        paint.getTextPath(text, 0, text.length(), 0f, 0f, path);
        path.computeBounds(rectF, true);

        return Math.abs(rectF.bottom - rectF.top);
    }

    /**
     * 自适应调整字号
     *
     * @param expectWidth  期望的最大宽度
     * @param expectHeight 期望的最大高度
     */
    private void fitTextSize(Paint paint, String text, float expectWidth, float expectHeight) {
        // Starts at size 10 and grows by 1 until the width or the height reaches its limit. The
        // loop runs at least once, so the final size is the first one that meets or passes a
        // limit. With zero limits it stops at 10, and for a 100 by 100 view both limits are 50.
        int i = 10;
        float width = 0;
        float height = 0;
        do {
            paint.setTextSize(i++);
            width = measureTextWidth(paint, text);
            height = measureTextHeight(paint, text);
        } while (width < expectWidth && height < expectHeight);
    }

    /**
     * @return 字符串的测量宽度
     */
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }


    protected void initPaints(Context ctx, AttributeSet attrs) {
        path = new Path();

        Resources res = ctx.getResources();

        // bg ------------------------------------------------------------------------------------
        int bg = res.getColor(R.color.tiger_page_bottom_ad_background);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bg);


        // text ----------------------------------------------------------------------------------
        int textColor = res.getColor(R.color.tiger_page_bottom_counter_color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ViewUtils.spToPx(ctx, 20F));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // draw round ----------------------------------------------------------------------------
        radius = Math.min(w, h) / 2;

        path.reset();
        path.addCircle(w / 2, h / 2, radius, Path.Direction.CW);

        canvas.drawPath(path, bgPaint);

        // draw text -----------------------------------------------------------------------------
        if (!ViewUtils.isEmpty(text)) {
            int textWidth = (int) measureTextWidth(textPaint, text);
            int textHeight = (int) measureTextHeight(textPaint, text);
            // textY is the baseline, so adding half the ink height to the view height and halving
            // centers glyphs that sit on the baseline, such as digits. With h 100 and ink height
            // 30 the baseline is 65.
            textX = (w - textWidth) / 2;
            textY = (h + textHeight) / 2;

            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizing for the fixed sample "99" keeps the text size the same whatever value setText
        // later gives.
        fitTextSize(textPaint, "99", w * 0.5F, h * 0.5F);
    }

    public void setText(String text) {
        this.text = text;

        // postInvalidate requests the redraw through the UI thread's queue, so setText may be
        // called from other threads.
        postInvalidate();
    }
}
