/*
 * Package-private holder behind AdInfo. The constructor stores the book name and author as given,
 * and the two getters return them unchanged.
 */
package com.norvarix.tigerreader.fetch.model.ad;

class AdInfoImpl implements AdInfo {

    private String bookName;
    private String bookAuthor;

    AdInfoImpl(String bookName, String bookAuthor) {
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    @Override
    public String getBookAuthor() {
        return bookAuthor;
    }
}
