/*
 * One source's copy of a book: where it came from, the URLs needed to fetch its chapter list and
 * cover, descriptive update fields, and a state flag. Entries are built from raw results or from
 * stored columns. They are matched by source plus URL and refreshed field by field, and they
 * serialize to content values for storage.
 */
package com.norvarix.tigerreader.models;

import android.content.ContentValues;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.book.BookSource;
import com.norvarix.tigerreader.utils.ViewUtils;

public class BookSourcedData implements
        BookSource {

    /**
     * Values stored in the source_state column; a new entry built from a raw result starts as
     * GOOD.
     */
    public static final int SOURCE_STATE_GOOD = 1;
    public static final int SOURCE_STATE_TOO_SLOW = 2;

    private String mBookSource;
    private String mBookUrl;
    private String mChapterListUrl;
    private String mCoverImageUrl;
    private int mSourceState;

    private String mLastUpdateTime;
    private String mUpdateStatus;
    private String mTotalWordCount;

    /**
     * Copies every field from the raw result, including empty ones.
     */
    public BookSourcedData(RawBook bookData) {
        mBookSource = bookData.getBookSource();
        mBookUrl = bookData.getBookUrl();
        mChapterListUrl = bookData.getChapterListUrl();
        mCoverImageUrl = bookData.getCoverImageUrl();
        mLastUpdateTime = bookData.getLastUpdateTime();
        mUpdateStatus = bookData.getUpdateStatus();
        mTotalWordCount = bookData.getTotalWordCount();
        mSourceState = SOURCE_STATE_GOOD;
    }

    /**
     * Rebuilds an entry from stored columns; the update time, update status and word count are not
     * passed in, so they stay null until updateAttributes sets them.
     */
    public BookSourcedData(String bookSource, String bookUrl, String chapterListUrl,
                           String coverImageUrl, int sourceState) {
        mBookSource = bookSource;
        mBookUrl = bookUrl;
        mChapterListUrl = chapterListUrl;
        mCoverImageUrl = coverImageUrl;
        mSourceState = sourceState;
    }

    @Override
    public String getBookSource() {
        return mBookSource;
    }

    @Override
    public String getBookUrl() {
        return mBookUrl;
    }

    public String getChapterListUrl() {
        return mChapterListUrl;
    }

    public String getCoverImageUrl() {
        return mCoverImageUrl;
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public int getSourceState() {
        return mSourceState;
    }

    public String getTotalWordCount() {
        return mTotalWordCount;
    }

    public String getUpdateStatus() {
        return mUpdateStatus;
    }

    /**
     * Requires both the book URL and the chapter-list URL; cover and update fields are optional.
     */
    public boolean isFullLoaded() {
        return !ViewUtils.isEmpty(mBookUrl)
                && !ViewUtils.isEmpty(mChapterListUrl);
    }

    /**
     * Identity is the pair of source name and book URL; two results from one source with different
     * URLs count as different entries.
     */
    public boolean isSame(RawBook newBookData) {
        return mBookSource.equals(newBookData.getBookSource())
                && mBookUrl.equals(newBookData.getBookUrl());
    }

    /**
     * Name and author come from the owning book, because the entry does not keep them; the update
     * time, status and word count are not written.
     */
    public ContentValues toContentValues(int bookType, String bookName, String bookAuthor) {
        ContentValues sourceValues = new ContentValues();
        sourceValues.put("book_type", bookType);
        sourceValues.put("book_name", bookName);
        sourceValues.put("book_author", bookAuthor);
        sourceValues.put("book_source", mBookSource);
        sourceValues.put("book_url", mBookUrl);
        sourceValues.put("chapter_list_url", mChapterListUrl);
        sourceValues.put("cover_image_url", mCoverImageUrl);
        sourceValues.put("source_state", mSourceState);
        return sourceValues;
    }

    /**
     * Only the state column, for changing a stored entry's state without rewriting its other
     * columns.
     */
    public ContentValues toSourceStateValues() {
        ContentValues sourceValues = new ContentValues();
        sourceValues.put("source_state", mSourceState);
        return sourceValues;
    }

    /**
     * Overwrites each field only when the new value is non-empty. The source name and state are
     * never changed here. Replacing the URL changes what isSame will match afterwards.
     */
    public void updateAttributes(RawBook newBookData) {
        if (!ViewUtils.isEmpty(newBookData.getBookUrl())) {
            mBookUrl = newBookData.getBookUrl();
        }
        if (!ViewUtils.isEmpty(newBookData.getChapterListUrl())) {
            mChapterListUrl = newBookData.getChapterListUrl();
        }
        if (!ViewUtils.isEmpty(newBookData.getCoverImageUrl())) {
            mCoverImageUrl = newBookData.getCoverImageUrl();
        }
        if (!ViewUtils.isEmpty(newBookData.getLastUpdateTime())) {
            mLastUpdateTime = newBookData.getLastUpdateTime();
        }
        if (!ViewUtils.isEmpty(newBookData.getUpdateStatus())) {
            mUpdateStatus = newBookData.getUpdateStatus();
        }
        if (!ViewUtils.isEmpty(newBookData.getTotalWordCount())) {
            mTotalWordCount = newBookData.getTotalWordCount();
        }
    }

    /**
     * Takes any int; the two constants above are the only values defined here.
     */
    public void updateSourceState(int sourceState) {
        mSourceState = sourceState;
    }
}
