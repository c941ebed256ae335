/*
 * Holds one book's metadata as read from a single source and exposes it through BookInfo. The
 * constructor sets every field, and updateAttributes later merges in whatever non-empty values a
 * further read supplies, so details can build up over several reads. isFullLoaded reports when the
 * name and chapter list URL are both present. getSourceList presents the book itself as its only
 * BookSource, through an inner class that reads the outer fields at call time.
 */
package com.norvarix.tigerreader.dataRaw;

import com.norvarix.tigerreader.book.BookInfo;
import com.norvarix.tigerreader.book.BookSource;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RawBook implements BookInfo {
    private String mBookSource;
    private String mBookUrl;
    private String mBookName;
    private String mBookAuthor;
    private String mBookDesc;
    private String mCoverImageUrl;
    private String mLastUpdateTime;
    private String mChapterListUrl;
    private String mUpdateStatus;
    private String mTotalWordCount;
    /**
     * Created on the first getSourceList call and reused afterwards, so every returned list holds
     * this same object.
     */
    private RawCompareSource mRawCompareSource;

    /**
     * The argument order is not the field order: bookName comes before bookUrl, and chapterListUrl
     * is fourth.
     */
    public RawBook(
            String bookSource,
            String bookName,
            String bookUrl,
            String chapterListUrl,
            String bookAuthor,
            String bookDesc,
            String coverImageUrl,
            String lastUpdateTime,
            String updateStatus,
            String totalWordCount) {
        this.mBookSource = bookSource;
        this.mBookName = bookName;
        this.mBookUrl = bookUrl;
        this.mChapterListUrl = chapterListUrl;
        this.mBookAuthor = bookAuthor;
        this.mBookDesc = bookDesc;
        this.mCoverImageUrl = coverImageUrl;
        this.mLastUpdateTime = lastUpdateTime;
        this.mUpdateStatus = updateStatus;
        this.mTotalWordCount = totalWordCount;
    }

    /**
     * Only the name and chapter list URL are required; author, description, cover and the rest may
     * still be empty.
     */
    public boolean isFullLoaded() {
        return !ViewUtils.isEmpty(mBookName) &&
                !ViewUtils.isEmpty(mChapterListUrl);
    }

    // Only non-empty values overwrite the current attributes.
    public void updateAttributes(
            String bookName,
            String bookUrl,
            String chapterListUrl,
            String bookAuthor,
            String bookDesc,
            String coverImageUrl,
            String lastUpdateTime,
            String updateStatus,
            String totalWordCount) {
        // Each field is checked on its own, and the book source is never changed here. For
        // example, with the name already "A", a call passing name "" and chapterListUrl "u" keeps
        // "A" and sets the URL, which can turn isFullLoaded true.
        if (!ViewUtils.isEmpty(bookName)) {
            mBookName = bookName;
        }
        if (!ViewUtils.isEmpty(bookUrl)) {
            mBookUrl = bookUrl;
        }
        if (!ViewUtils.isEmpty(chapterListUrl)) {
            mChapterListUrl = chapterListUrl;
        }
        if (!ViewUtils.isEmpty(bookAuthor)) {
            mBookAuthor = bookAuthor;
        }
        if (!ViewUtils.isEmpty(bookDesc)) {
            mBookDesc = bookDesc;
        }
        if (!ViewUtils.isEmpty(coverImageUrl)) {
            mCoverImageUrl = coverImageUrl;
        }
        if (!ViewUtils.isEmpty(lastUpdateTime)) {
            mLastUpdateTime = lastUpdateTime;
        }
        if (!ViewUtils.isEmpty(updateStatus)) {
            mUpdateStatus = updateStatus;
        }
        if (!ViewUtils.isEmpty(totalWordCount)) {
            mTotalWordCount = totalWordCount;
        }
    }

    public String getBookUrl() {
        return mBookUrl;
    }

    @Override
    public String getBookName() {
        return mBookName;
    }

    public String getChapterListUrl() {
        return mChapterListUrl;
    }

    public String getBookDesc() {
        return mBookDesc;
    }

    public String getCoverImageUrl() {
        return mCoverImageUrl;
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public String getUpdateStatus() {
        return mUpdateStatus;
    }

    public String getTotalWordCount() {
        return mTotalWordCount;
    }

    public String getBookSource() {
        return mBookSource;
    }

    @Override
    public String getBookAuthor() {
        return mBookAuthor;
    }

    @Override
    public List<? extends BookSource> getSourceList() {
        // Each call builds a new one-element list, but its element is the cached source, not a
        // copy.
        List<RawCompareSource> lst = new ArrayList<>();
        if (mRawCompareSource == null) {
            mRawCompareSource = new RawCompareSource();
        }
        lst.add(mRawCompareSource);
        return lst;
    }

    /**
     * Because this is a non-static inner class, its getters read the outer fields live, so a URL
     * changed by updateAttributes shows up here too.
     */
    public class RawCompareSource implements BookSource {
        @Override
        public String getBookSource() {
            return mBookSource;
        }

        @Override
        public String getBookUrl() {
            return mBookUrl;
        }
    }

}
