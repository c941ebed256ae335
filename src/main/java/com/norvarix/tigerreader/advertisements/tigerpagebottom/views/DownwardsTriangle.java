/*
 * Draws a filled triangle pointing down: its base runs along the top edge of the canvas and its
 * tip sits at the bottom center. Each constructor calls initPaints once to build the reused path
 * and a fill paint in the ad background color. onDraw then rebuilds the path from the canvas width
 * and height on every draw.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.R;

public class DownwardsTriangle extends View {

    private Path path;
    private Paint paint;

    public DownwardsTriangle(Context context) {
        super(context);
        this.initPaints(context, null);
    }

    public DownwardsTriangle(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.initPaints(ctx, attrs);
    }

    public DownwardsTriangle(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.initPaints(ctx, attrs);
    }

    protected void initPaints(Context ctx, AttributeSet attrs) {
        Resources res = ctx.getResources();
        int bg = res.getColor(R.color.tiger_page_bottom_ad_background);

        path = new Path();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // The path field is shared across draws, so it must be cleared first or each frame would
        // add another triangle to it.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        // Integer division rounds the tip down, so a canvas 9 wide puts it at x 4.
        path.lineTo(w / 2, h);
        path.close();

        canvas.drawPath(path, paint);
    }
}
