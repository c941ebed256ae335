/*
 * Draws a filled circle in the ad background colour with a bold text label centred inside it. When
 * the view's size changes, the text size is grown from 10 until the sample "99" reaches half the
 * width or half the height. setText stores a new label and requests a redraw.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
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
	public RoundCounterView(Context context) {
		super(context);
		initPaints(context, null);
	}

	public RoundCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	public RoundCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context, attrs);
	}

	/**
	 * Height comes from the bounds of the glyph outlines, not from font metrics, so it covers only
	 * the ink of the given characters.
	 */
	private float measureTextHeight(Paint paint, String text) {
		Path textPath = new Path();
		RectF result = new RectF();
		paint.getTextPath(text, 0, text.length(), 0, 0, textPath);
		textPath.computeBounds(result, true);

		return Math.abs(result.bottom - result.top);
	}

	/**
	 * Tries sizes 10, 11, 12 and so on, stopping at the first size whose width or height reaches
	 * its limit, and leaves that size set on the paint; if size 10 already reaches a limit, 10
	 * stays.
	 */
	private void fitTextSize(Paint paint, String text, float maxTextWidth, float maxTextHeight) {
		int fontSize = 10;
		while (true) {
			paint.setTextSize(fontSize);
			float textWidth = measureTextWidth(paint, text);
			float textHeight = measureTextHeight(paint, text);
			if (textWidth < maxTextWidth && textHeight < maxTextHeight)
				fontSize++;
			else
				break;
		}
	}

	private float measureTextWidth(Paint paint, String text) {
		return paint.measureText(text);
	}

	protected void initPaints(Context context, AttributeSet attrs) {
		path = new Path();

		int fillColor = context.getResources().getColor(R.color.tiger_page_bottom_ad_background);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);

		int textColor = context.getResources().getColor(R.color.tiger_page_bottom_counter_color);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(ViewUtils.spToPx(context, 20));
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Integer division: a 101 by 80 view gives radius 40, centred at (50,40).
		circleRadius = Math.min(width, height) / 2;
		path.reset();
		path.addCircle(width / 2, height / 2, circleRadius, Path.Direction.CW);
		canvas.drawPath(path, fillPaint);

		if (!ViewUtils.isEmpty(text)) {
			int textWidth = (int) measureTextWidth(textPaint, text);
			int textHeight = (int) measureTextHeight(textPaint, text);
			// drawText takes a baseline, so adding the text height centres the ink: a height of
			// 100 and a text height of 30 put the baseline at 65, with the glyphs spanning roughly
			// 35 to 65.
			textX = (width - textWidth) / 2;
			textY = (height + textHeight) / 2;
			canvas.drawText(text, textX, textY, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The fixed sample "99" sets the size for every label, replacing the 20 sp set in
		// initPaints.
		fitTextSize(textPaint, "99", w * 0.5f, h * 0.5f);
	}
	
	public void setText(String text) {
		this.text = text;
		// postInvalidate schedules the redraw, so this can be called from a thread other than the
		// UI thread.
		postInvalidate();
	}

	private int circleRadius = 0;
	private Paint fillPaint;
	private Paint textPaint;
	private int textX = 0;
	private int textY = 0;
	private String text = "";
	private Path path;
}
