/*
 * Measures text and splits a chapter into pages for horizontal reading, and holds the state all
 * pages share: the font size, the cached bold and regular paints, and the day/night flag. The
 * paints are built lazily from the current size and colour. changeFontSize drops them so the next
 * getter rebuilds them, while setDayMode recolours them in place. paginate converts the script,
 * then fills each page with rows of at most charsPerRow characters until the next row would
 * overflow the page's free height. HorizArticleView draws those rows with the same metrics.
 */
package com.norvarix.tigerreader.core.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.models.PageObject;
import com.norvarix.tigerreader.models.RowObject;
import com.norvarix.tigerreader.converter.ConverterProvider;
import com.norvarix.tigerreader.utils.PrefsUtils;
import com.norvarix.tigerreader.utils.ScriptModeSettings;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本测量与分页工具类。
 */
public class TextMetrics {
    /**
     * Read from preferences once when the class loads, defaulting to 20, and written back by each
     * changeFontSize call.
     */
    private static int fontSize = loadFontSize();
    private static Paint boldPaint;
    private static Paint regularPaint;
    /**
     * Day mode is on until setDayMode is called.
     */
    private static boolean dayMode = true;

    private static int loadFontSize() {
        return PrefsUtils.getIntPref(TigerApplication.getInstance(),
                "KEY_CURRENT_READING_FONT_SIZE",  20);
    }

    /**
     * 字号变化时调整字体大小，并重置画笔。
     */
    public static void changeFontSize(int diff) {
        // No range is enforced on the new size here; clearing both paints makes the getters
        // rebuild them at the new size.
        fontSize += diff;
        boldPaint = null;
        regularPaint = null;
        PrefsUtils.putIntPref(TigerApplication.getInstance(), "KEY_CURRENT_READING_FONT_SIZE",  fontSize);
    }

    /**
     * 获取章节标题画笔。
     */
    public static Paint getBoldPaint(Context context) {
        // Built once on first use, then shared by every caller until changeFontSize clears it.
        if (boldPaint == null) {
            boldPaint = new Paint();
            boldPaint.setTypeface(Typeface.create(Typeface
                    .createFromAsset(context.getAssets(),
                            "fonts/han_yi_qi_hei_55.ttf"), Typeface.BOLD));
            // The colour follows day mode at creation, and setDayMode recolours it afterwards.
            boldPaint.setColor(boldTextColor(isDayMode()));
            // The size is in sp and is converted to pixels for this context's display.
            boldPaint.setTextSize(ViewUtils.spToPx(context, fontSize));
        }
        return boldPaint;
    }

    /**
     * 获取正文画笔。
     */
    public static Paint getRegularPaint(Context context) {
        if (regularPaint == null) {
            regularPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            regularPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/han_yi_qi_hei_55.ttf"));
            regularPaint.setColor(regularTextColor(isDayMode()));
            regularPaint.setTextSize(ViewUtils.spToPx(context, fontSize));
        }
        return regularPaint;
    }

    private static int boldTextColor(boolean dayMode) {
        if (dayMode) {
            return  Color.parseColor("#080808");
        } else {
            return Color.parseColor("#444444");
        }
    }

    private static int regularTextColor(boolean dayMode) {
        if (dayMode) {
            return Color.parseColor("#191819");
        } else {
            return Color.parseColor("#444444");
        }
    }

    private static ArrayList<String> splitLines(Context context, String title) {
        ArrayList<String> result = new ArrayList<>();
        float titleCharWidth = charWidth(getBoldPaint(context));
        // Title lines use 80% of the padded screen width: 1020 px usable and a 60 px bold glyph
        // give 13 characters, so a 20-character title splits into 13 and 7.
        int charsPerLine = (int) (titleWidthRatio()
                * (ViewUtils.getScreenWidth(context) - leftPadding(context) - rightPadding(context)) / titleCharWidth);
        char[] charArray = title.toCharArray();
        int j = 0;
        // A do-while, so an empty title still yields one empty line and the result is never empty.
        do {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < charsPerLine; i++) {
                if (j < charArray.length) {
                    buffer.append(charArray[j++]);
                } else {
                    break;
                }
            }
            result.add(buffer.toString());
        } while (j < charArray.length);
        return result;
    }

    /**
     * 简体/繁体转换，根据阅读设置处理标题与正文。
     */
    private static String convertText(String value) {
        // Simplified mode wins if both flags are set; with neither, the text passes through
        // unchanged.
        if (ScriptModeSettings.isSimplifiedMode()) {
            value = ConverterProvider.getConverter().toSimplified(value);
        } else if (ScriptModeSettings.isTraditionalMode()) {
            value = ConverterProvider.getConverter().toTraditional(value);
        }
        return value;
    }

    /**
     * 将章节内容分页为 PageObject 列表。
     */
    public static List<PageObject> paginate(Context context, String title, String content) {
        title = convertText(title);
        content = convertText(content);

        List<PageObject> pages = new ArrayList<>();
        Paint paragraphPaint = TextMetrics.getRegularPaint(context);
        int lineSize = charsPerRow(context);
        // Starts from the full screen height; the top and bottom reserves are subtracted per page
        // below.
        float currentHeight = ViewUtils.getScreenHeight(context);
        float rowHeight = lineHeight(paragraphPaint, false) + rowGap(context);
        // The header block height is found by inflating and measuring the header layout.
        int topHeight = topPadding(context) + titleBlockHeight(context);
        int bottomHeight = smallGap(context) + bottomPadding(context);
        ArrayList<String> titles = splitLines(context, title);

        float headHeight = 0;
        // Always true, because splitLines returns at least one line, so every chapter's first page
        // reserves title space.
        if (titles != null && titles.size() > 0) {
            float titleLineHeight = lineHeight(TextMetrics.getBoldPaint(context), false);
            headHeight = (titleLineHeight * titles.size()) + TextMetrics.titleHeight(context);
        }

        boolean first = true;
        boolean needIndent = true;
        char[] contentArry = content.toCharArray();
        ArrayList<RowObject> pageRow;
        RowObject pagerRow;
        String row;
        int j = 0;
        do {
            pageRow = new ArrayList<>();
            // Free height for rows; only the chapter's first page also gives up space for the
            // title block.
            float currentHeightTemp = currentHeight - topHeight - bottomHeight - ((first) ? headHeight : 0);
            float curRowHeight = 0;
            // A row is added only while a whole row still fits, and spacer rows, charged at 0.75
            // of a row, pass through this same check.
            while (curRowHeight + rowHeight <= currentHeightTemp) {
                if (j < contentArry.length) {
                    pagerRow = new RowObject(false, needIndent, null);
                    StringBuilder stringBuilder = new StringBuilder();
                    // An indented row starts its counter at indentChars, so it holds two fewer
                    // characters than lineSize.
                    for (int i = needIndent ? indentChars() : 0; i < lineSize && j < contentArry.length; i++, j++) {
                        if (contentArry[j] != '\n') {
                            stringBuilder.append(contentArry[j]);
                            needIndent = false;
                        } else {
                            // Skips the newline itself, because the break bypasses the loop's own
                            // j++.
                            j++;
                            needIndent = true;
                            break;
                        }
                    }
                    row = stringBuilder.toString();
                    pagerRow.updateContent(row);
                    // A row with visible text costs one rowHeight.
                    if (!ViewUtils.isEmpty(row.trim())) {
                        pageRow.add(pagerRow);
                        curRowHeight += rowHeight;
                    } else {
                        // A blank row, such as one ended by a second consecutive newline, becomes
                        // a single spacer only after a row with text. Runs of blank lines
                        // therefore collapse, and no page begins with a spacer.
                        if (pageRow.size() > 0
                                && !ViewUtils.isEmpty(pageRow.get(pageRow.size() - 1).getContent().trim())) {
                            pageRow.add(new RowObject(true, false, " "));
                            curRowHeight = curRowHeight + (paragraphSpacing() * rowHeight);
                        }
                    }
                } else {
                    break;
                }
            }
            // Empty content produces no page at all, so callers can receive an empty list.
            if (pageRow.size() > 0) {
                // Every page carries the title lines, but only the first-page flag tells the view
                // to draw them.
                pages.add(new PageObject(first, titles, pageRow));
            }
            // Cleared after the first pass, even if that pass added no page.
            if (first) {
                first = false;
            }
        } while (j < contentArry.length);
        return pages;
    }

    public static boolean isDayMode() {
        return dayMode;
    }

    /**
     * 切换夜间模式并刷新画笔颜色。
     */
    public static void setDayMode(boolean dayMode) {
        TextMetrics.dayMode = dayMode;
        if (boldPaint != null) {
            boldPaint.setColor(boldTextColor(TextMetrics.dayMode));
        }
        if (regularPaint != null) {
            regularPaint.setColor(regularTextColor(TextMetrics.dayMode));
        }
    }

    public static float charWidth(Paint paint) {
        // Every glyph is treated as the width of one full-width CJK character.
        return paint.measureText("我");
    }

    public static float lineGap(Context context) {
        return ViewUtils.dpToPx(context, 1);
    }

    public static float rowGap(Context context) {
        return ViewUtils.dpToPx(context, 2);
    }

    /**
     * With getTextPath set, the height is the glyph outline's bounds. Otherwise it is the sum of
     * the font's top, bottom and leading magnitudes, which is what every caller here uses.
     */
    public static float lineHeight(Paint paint, boolean getTextPath) {
        float lineHeight;
        if (getTextPath) {
            Path path = new Path();
            RectF thisrec = new RectF();
            paint.getTextPath("我", 0, 1, 0, 0, path);
            path.computeBounds(thisrec, true);
            lineHeight = Math.abs(thisrec.bottom - thisrec.top);
        } else {
            lineHeight = Math.abs(paint.getFontMetrics().top)
                    + Math.abs(paint.getFontMetrics().bottom)
                    + Math.abs(paint.getFontMetrics().leading);
        }
        return lineHeight;
    }

    public static float titleWidthRatio() {
        return 0.8f;
    }

    public static float paragraphSpacing() {
        return 0.75f;
    }

    public static int indentChars() {
        return 2;
    }

    public static int titleHeight(Context context) {
        return ViewUtils.dpToPx(context, 20);
    }

    public static int leftPadding(Context context) {
        return ViewUtils.dpToPx(context, 10);
    }

    public static int rightPadding(Context context) {
        return ViewUtils.dpToPx(context, 10);
    }

    public static int topPadding(Context context) {
        return ViewUtils.dpToPx(context, 10);
    }

    public static int charsPerRow(Context context) {
        // The per-character pitch is the glyph width plus the 1 dp lineGap; for example, 1020 px
        // usable over 63 px gives 16 characters.
        float fontWidth = lineGap(context) + charWidth(getRegularPaint(context));
        return (int) ((ViewUtils.getScreenWidth(context) - leftPadding(context) - rightPadding(context)) / fontWidth);
    }

    public static int titleBlockHeight(Context context) {
        // Measures the header layout holding one character, at exact screen width and unbounded
        // height, giving the space one header line takes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chapter_head_chapter_name, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.head_chapter_name_text);
        titleTextView.setText("我");
        view.measure(View.MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidth(context),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int smallGap(Context context) {
        return ViewUtils.dpToPx(context, 5);
    }

    public static int bottomPadding(Context context) {
        return ViewUtils.dpToPx(context, 30);
    }

    public static int getFontSize() {
        return fontSize;
    }
}
