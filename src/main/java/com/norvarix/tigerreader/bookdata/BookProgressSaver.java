/*
 * Saves the reader's chapter and the page position within it for a book.
 */
package com.norvarix.tigerreader.bookdata;

import com.norvarix.tigerreader.models.BookObject;

public interface BookProgressSaver {
    void saveProgress(BookObject bookObject, int chapterIndex, int chapterPagePos);
}
