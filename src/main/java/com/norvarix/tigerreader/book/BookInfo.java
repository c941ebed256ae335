/*
 * Read-only view of a book: its name, its author and the list of sources it can be read from.
 */
package com.norvarix.tigerreader.book;

import java.util.List;

public interface BookInfo {

    String getBookName();

    String getBookAuthor();

    List<? extends BookSource> getSourceList();
}
