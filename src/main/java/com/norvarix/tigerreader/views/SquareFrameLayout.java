/*
 * A FrameLayout that makes itself square, with each side equal to the larger of the two sizes its
 * normal measurement produced.
 */
package com.norvarix.tigerreader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // A 120 x 80 result becomes 120 x 120. Children keep the sizes that super measured for
        // them.
        int max = w > h ? w : h;

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
        );
    }
}
