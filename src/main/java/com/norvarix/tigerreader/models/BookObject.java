/*
 * Merges the same book found at several sources into one record. The shared name, author,
 * description and chosen URL sit beside a list of per-source entries. A new record starts from one
 * raw result. addSource and checkUpdateBookInfo merge later results only when they match the name
 * and author or the first source. The chosen URL selects which entry the source-dependent getters
 * read, and the to...ContentValues methods turn the record into rows keyed by column name.
 */
package com.norvarix.tigerreader.models;

import android.content.ContentValues;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.book.BookInfo;
import com.norvarix.tigerreader.book.BookSource;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BookObject implements
        BookInfo {

    /**
     * Holds at least one entry in every constructor path shown; index 0 is the fallback current
     * source.
     */
    private List<BookSourcedData> mSourceList;
    private String mBookName;
    private String mBookAuthor;
    private String mBookDesc;
    private String mBookUrlChoice;

    public BookObject(RawBook bookData) {
        mBookName = bookData.getBookName();
        mBookAuthor = bookData.getBookAuthor();
        mBookDesc = bookData.getBookDesc();
        mBookUrlChoice = bookData.getBookUrl();
        mSourceList = new ArrayList<>();
        mSourceList.add(new BookSourcedData(bookData));
    }

    public BookObject(String bookName, String bookAuthor, String bookDesc, String bookUrlChoice,
                      List<BookSourcedData> sourceList) {
        mBookName = bookName;
        mBookAuthor = bookAuthor;
        mBookDesc = bookDesc;
        mBookUrlChoice = bookUrlChoice;
        mSourceList = sourceList;
    }

    /**
     * More than one source always counts as loaded. With one source, name and author must be
     * non-empty and that source must have both a book URL and a chapter-list URL.
     */
    private boolean isFullLoaded() {
        if (mSourceList.size() > 1) {
            return true;
        }
        BookSourcedData firstSource = mSourceList.get(0);
        return !ViewUtils.isEmpty(mBookName)
                && !ViewUtils.isEmpty(mBookAuthor)
                && firstSource.isFullLoaded();
    }

    /**
     * Copies only non-empty fields, so a partial result never blanks out a value already known.
     */
    private void updateInfoBasics(RawBook bookData) {
        if (!ViewUtils.isEmpty(bookData.getBookName())) {
            mBookName = bookData.getBookName();
        }
        if (!ViewUtils.isEmpty(bookData.getBookAuthor())) {
            mBookAuthor = bookData.getBookAuthor();
        }
        if (!ViewUtils.isEmpty(bookData.getBookDesc())) {
            mBookDesc = bookData.getBookDesc();
        }
        if (!ViewUtils.isEmpty(bookData.getBookUrl())) {
            mBookUrlChoice = bookData.getBookUrl();
        }
    }

    /**
     * Appends only when the record is already loaded, the name and author match exactly, and no
     * entry has the same source and URL. Example: with entries (A, u1) and (B, u2), adding (A, u1)
     * returns false and adding (C, u3) returns true. Unlike checkUpdateBookInfo, it never
     * refreshes an existing entry.
     */
    public synchronized boolean addSource(RawBook newBookData) {
        if (isFullLoaded()
                && mBookName.equals(newBookData.getBookName())
                && mBookAuthor.equals(newBookData.getBookAuthor())) {
            boolean sourceMatched = false;
            for (BookSourcedData sourceData : mSourceList) {
                if (sourceData.isSame(newBookData)) {
                    sourceMatched = true;
                    break;
                }
            }
            if (!sourceMatched) {
                mSourceList.add(new BookSourcedData(newBookData));
                return true;
            }
        }
        return false;
    }

    /**
     * Two modes. While not loaded, only a result matching the first entry by source and URL is
     * accepted, and it fills in both the shared fields and that entry. Once loaded, name and
     * author must match; a matching entry is then refreshed, or else the result is appended. A
     * true return means the record changed or grew.
     */
    public synchronized boolean checkUpdateBookInfo(RawBook updatedBookData) {
        if (!isFullLoaded()) {
            BookSourcedData firstSource = mSourceList.get(0);
            if (firstSource.isSame(updatedBookData)) {
                updateInfoBasics(updatedBookData);
                firstSource.updateAttributes(updatedBookData);
                return true;
            }
            return false;
        }
        // Checked only after loading, since name or author may still be empty before then.
        if (!mBookName.equals(updatedBookData.getBookName())
                || !mBookAuthor.equals(updatedBookData.getBookAuthor())) {
            return false;
        }
        BookSourcedData foundSourcedData = null;
        for (BookSourcedData data : mSourceList) {
            if (data.isSame(updatedBookData)) {
                foundSourcedData = data;
                break;
            }
        }
        if (foundSourcedData != null) {
            foundSourcedData.updateAttributes(updatedBookData);
        } else {
            mSourceList.add(new BookSourcedData(updatedBookData));
        }
        return true;
    }

    /**
     * Returns the first entry whose URL equals the chosen URL. If the choice is empty or matches
     * nothing, entry 0 is returned. Example: entries with URLs a and b and choice b give the
     * second entry; choice c gives the first.
     */
    public BookSourcedData findCurrentSourceData() {
        BookSourcedData dataToReturn = mSourceList.get(0);
        if (!ViewUtils.isEmpty(mBookUrlChoice)) {
            for (BookSourcedData data : mSourceList) {
                if (data.getBookUrl().equals(mBookUrlChoice)) {
                    dataToReturn = data;
                    break;
                }
            }
        }
        return dataToReturn;
    }

    @Override
    public String getBookAuthor() {
        return mBookAuthor;
    }

    public String getBookDesc() {
        return mBookDesc;
    }

    @Override
    public String getBookName() {
        return mBookName;
    }

    public String getBookSource() {
        return findCurrentSourceData().getBookSource();
    }

    public String getBookUrl() {
        return findCurrentSourceData().getBookUrl();
    }

    public String getBookUrlChoice() {
        return mBookUrlChoice;
    }

    public String getChapterListUrl() {
        return findCurrentSourceData().getChapterListUrl();
    }

    public String getCoverImageUrl() {
        return findCurrentSourceData().getCoverImageUrl();
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this record.
     */
    @Override
    public List<? extends BookSource> getSourceList() {
        return mSourceList;
    }

    public List<BookSourcedData> getSourcedDataList() {
        return mSourceList;
    }

    /**
     * True only for a non-empty string equal to some entry's URL; useful before calling
     * updateUrlChoice, which stores any value.
     */
    public boolean isCorrectBookUrlChoice(String bookUrlChoiceString) {
        if (ViewUtils.isEmpty(bookUrlChoiceString)) {
            return false;
        }
        boolean isCorrectBookchoice = false;
        for (BookSourcedData sourcedData : mSourceList) {
            if (sourcedData.getBookUrl().equals(bookUrlChoiceString)) {
                isCorrectBookchoice = true;
                break;
            }
        }
        return isCorrectBookchoice;
    }

    /**
     * Stores the chosen URL rather than the current entry's URL, so the row still records the
     * choice when nothing matches it.
     */
    public ContentValues toBookContentValues(int bookType) {
        ContentValues bookValues = new ContentValues();
        bookValues.put("book_type", bookType);
        bookValues.put("book_url", mBookUrlChoice);
        bookValues.put("book_name", mBookName);
        bookValues.put("book_author", mBookAuthor);
        bookValues.put("book_desc", mBookDesc);
        return bookValues;
    }

    /**
     * Identifies the book by type, name and author, and stores the chapter index and the word
     * position within that chapter.
     */
    public ContentValues toReadProgressContentValues(int bookType, int chapterIndex, int wordIndex) {
        ContentValues bookValues = new ContentValues();
        bookValues.put("book_type", bookType);
        bookValues.put("book_name", mBookName);
        bookValues.put("book_author", mBookAuthor);
        bookValues.put("current_chapter", chapterIndex);
        bookValues.put("read_word_count", wordIndex);
        return bookValues;
    }

    public void updateUrlChoice(String bookUrlChoice) {
        mBookUrlChoice = bookUrlChoice;
    }
}
