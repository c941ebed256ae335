/*
 * One chapter of a book: its position, URL, title, text and whether the text is cached. It
 * serializes to content values for the chapter list and for chapter text.
 */
package com.norvarix.tigerreader.models;

import android.content.ContentValues;

import com.norvarix.tigerreader.utils.ViewUtils;

public class ChapterObject {

    private int mChapterIndex;
    private String mText;
    private String mTitle;
    private boolean mTextCached;
    private String mUrl;

    public ChapterObject(int chapterIndex, String url, String title, String text, boolean isTextCached) {
        mChapterIndex = chapterIndex;
        mUrl = url;
        mTitle = title;
        mText = text;
        mTextCached = isTextCached;
    }

    public int getChapterIndex() {
        return mChapterIndex;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isTextCached() {
        return mTextCached;
    }

    /**
     * Builds the chapter-list row; the text is left out, and toTextContentValues writes it
     * separately.
     */
    public ContentValues toContentValues(int bookType, String bookUrlChoice) {
        ContentValues chapterValues = new ContentValues();
        chapterValues.put("book_type", bookType);
        chapterValues.put("book_url", bookUrlChoice);
        chapterValues.put("chapter_index", mChapterIndex);
        chapterValues.put("chapter_title", mTitle);
        chapterValues.put("chapter_url", mUrl);
        return chapterValues;
    }

    /**
     * With doUpdate true the row also carries book type, book URL and chapter URL; with false it
     * holds only chapter_content, for use where the row is already identified elsewhere.
     */
    public ContentValues toTextContentValues(int bookType, String bookUrlChoice,
                                             boolean doUpdate) {
        ContentValues chapterValues = new ContentValues();
        if (doUpdate) {
            chapterValues.put("book_type", bookType);
            chapterValues.put("book_url", bookUrlChoice);
            chapterValues.put("chapter_url", mUrl);
        }
        chapterValues.put("chapter_content", mText);
        return chapterValues;
    }

    /**
     * Fills in text only when none is held yet and never replaces existing text; returns whether
     * it filled in anything.
     */
    public boolean updateContent(String newTextContent) {
        boolean hasUpdate = false;
        if (ViewUtils.isEmpty(mText)) {
            mText = newTextContent;
            hasUpdate = true;
        }
        return hasUpdate;
    }

    /**
     * One-way: once set, no method here clears the flag.
     */
    public void updateTextCached() {
        mTextCached = true;
    }
}
