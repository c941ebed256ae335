package com.norvarix.tigerreader.bookdata;

import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

/**
 * Loads chapters by number and requests the content of a chapter of a book.
 */
public interface ChapterStore {
    ChapterObject getChapter(int chapterNum);

    void requestContent(BookObject bookObject, int chapterNum);
}
