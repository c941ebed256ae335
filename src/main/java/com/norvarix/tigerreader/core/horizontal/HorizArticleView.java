/*
 * Draws one PageObject with the shared bold and regular paints from TextMetrics. On a chapter's
 * first page it draws a centred, multi-line title, then the body rows at a fixed character pitch.
 * Its vertical steps and row width repeat the ones paginate used, so the rows placed on a page fit
 * when drawn.
 */
package com.norvarix.tigerreader.core.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvarix.tigerreader.models.PageObject;
import com.norvarix.tigerreader.models.RowObject;

import java.util.ArrayList;

/**
 * 横向阅读的文字绘制 View。
 */
public class HorizArticleView extends View {

    /**
     * Both paints are the static TextMetrics instances, so setDayMode recolours them in place and
     * an invalidate is enough; after changeFontSize this view still holds the old instances.
     */
    private Paint titlePaint;
    private Paint bodyPaint;
    private PageObject page;

    public HorizArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public HorizArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public HorizArticleView(Context context) {
        super(context);
        initPaints(context);
    }

    private void initPaints(Context context) {
        titlePaint = TextMetrics.getBoldPaint(context);
        bodyPaint = TextMetrics.getRegularPaint(context);
    }

    /**
     * Draws one character at a time and moves x by the given pitch after each, so every glyph
     * occupies the same width whatever its own advance.
     */
    private void drawSpacedText(Canvas canvas, Paint paint, String str, float x, float y, float lineSpacing) {
        for (int i = 0; i < str.length(); i++) {
            canvas.drawText(String.valueOf(str.charAt(i)), x, y, paint);
            x += lineSpacing;
        }
    }

    /**
     * 设置当前页并触发重绘。
     */
    public void setPage(PageObject page) {
        this.page = page;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null) {
            float charWidth;
            float lineSpacing;
            float startY;
            float startX;
            float accHeight = 0;

            // ==== title ====
            if (this.page.isChapterFirstPage()) {
                float titleLineHeight = TextMetrics.lineHeight(titlePaint, false);
                charWidth = TextMetrics.charWidth(titlePaint);
                // Title block height, later added to the body's first baseline; two 40 px title
                // lines plus a 60 px titleHeight give 140.
                accHeight = (this.page.getPageTitle().size() * titleLineHeight) + TextMetrics.titleHeight(getContext());
                // The first title baseline sits one title line below the titleHeight gap; this
                // variable holds that y value, not a spacing.
                lineSpacing = TextMetrics.titleHeight(getContext()) + titleLineHeight;
                for (String title : this.page.getPageTitle()) {
                    // Centres each line using the fixed glyph width times its character count.
                    startX = (canvas.getWidth() - (title.length() * charWidth)) / 2.0f;
                    canvas.drawText(title, startX, lineSpacing, titlePaint);
                    lineSpacing += titleLineHeight;
                }
            }

            // ==== body ====
            lineSpacing = TextMetrics.lineHeight(bodyPaint, false);
            float rowGap = TextMetrics.rowGap(getContext());
            // startY is a baseline, so the first row sits one line height below the top padding
            // and any title block.
            startY = TextMetrics.topPadding(getContext()) + lineSpacing + accHeight;
            // This pitch equals the divisor in TextMetrics.charsPerRow, so a full row spans
            // stringLength.
            charWidth = TextMetrics.charWidth(bodyPaint) + TextMetrics.lineGap(getContext());
            // Gives the full row width used for centring; for example, 16 characters at a 63 px
            // pitch span 1008 px, leaving startX at 36 on a 1080 px canvas.
            float stringLength = TextMetrics.charsPerRow(getContext()) * charWidth;
            startX = (canvas.getWidth() - stringLength) / 2.0f;
            ArrayList<RowObject> content = this.page.getPageContent();
            float indentWidth;
            for (int i = 0; i < content.size(); i++) {
                RowObject rowObject = content.get(i);
                if (rowObject.isEmpty()) {
                    // Spacer rows advance by 0.75 of a row, the same height paginate charged for
                    // them.
                    startY += (lineSpacing + rowGap) * TextMetrics.paragraphSpacing();
                } else {
                    String rowString = rowObject.getContent();
                    indentWidth = 0f;
                    if (rowObject.needIndent()) {
                        // The indent is two glyph widths without the line gap, so it is slightly
                        // narrower than two character cells.
                        indentWidth = TextMetrics.indentChars() * TextMetrics.charWidth(bodyPaint);
                    }
                    drawSpacedText(canvas, bodyPaint, rowString, startX + indentWidth, startY, charWidth);
                    startY += lineSpacing + rowGap;
                }
            }
        }
    }
}
