/*
 * Looks up the book that an ad entry refers to.
 */
package com.norvarix.tigerreader.bookdata;

import com.norvarix.tigerreader.fetch.model.ad.AdInfo;
import com.norvarix.tigerreader.models.BookObject;

public interface BookFetcher {
    BookObject fetchBook(AdInfo adInfo);
}
