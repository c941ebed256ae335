/*
 * Pairs a book with an integer index; both are set in the constructor and have only getters, so
 * they never change afterward.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.events;

import com.norvarix.tigerreader.models.BookObject;

public class BookPosition {

    private BookObject book;
    private int index;

    public BookPosition(BookObject book, int index) {
        this.book = book;
        this.index = index;
    }

    public BookObject getBook() {
        return book;
    }

    public int getIndex() {
        return index;
    }
}
