/*
 * Read-only view of one place a book comes from: a source name and that source's URL for the book.
 */
package com.norvarix.tigerreader.book;

public interface BookSource {

    String getBookSource();

    String getBookUrl();
}
