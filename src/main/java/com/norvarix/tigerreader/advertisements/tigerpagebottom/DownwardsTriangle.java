/*
 * Draws a filled triangle pointing down, with its base along the view's top edge and its tip at
 * the bottom centre, in the page-bottom ad background colour.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.R;

public class DownwardsTriangle extends View {
	public DownwardsTriangle(Context context) {
		super(context);
		initPaint(context, null);
	}

	public DownwardsTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context, attrs);
	}

	public DownwardsTriangle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sized from the canvas: a 40 by 20 canvas gives corners (0,0), (40,0) and (20,20), with
		// integer division placing the tip.
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// top edge, then down to the bottom middle
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(width, 0);
		path.lineTo(width / 2, height);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Every constructor calls this, so paint and path exist before any draw; the attribute set is
	 * not read.
	 */
	protected void initPaint(Context context, AttributeSet attrs) {
		int color = context.getResources().getColor(R.color.tiger_page_bottom_ad_background);
		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
	}

	private Paint paint;
	private Path path;	
}
