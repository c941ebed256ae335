/*
 * Read-only view of an ad's book, giving only its name and author.
 */
package com.norvarix.tigerreader.fetch.model.ad;

/**
 * 广告信息
 */

public interface AdInfo {
    String getBookName();

    String getBookAuthor();
}
