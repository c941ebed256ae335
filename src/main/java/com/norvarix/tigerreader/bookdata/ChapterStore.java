package com.norvarix.tigerreader.bookdata;

import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

/**
 * Loads chapters by number and saves the reading position of a book.
 */
public interface ChapterStore {
    ChapterObject getChapter(int chapterNum);

    void saveReadingPosition(BookObject bookObject, int chapterNum);
}
