package com.norvarix.tigerreader.fetch.model.ad;

/**
 * AdInfo 工厂类
 */

public class AdInfoFactory {

    /**
     * Book name and author are stored as given, with no checks, including null.
     */
    public static AdInfo create(String bookName, String bookAuthor) {
        return new AdInfoImpl(bookName, bookAuthor);
    }

}
