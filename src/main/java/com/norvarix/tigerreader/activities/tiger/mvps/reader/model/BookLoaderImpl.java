/*
 * Loads a book by handing the ad info straight to the fetcher and returning its result unchanged;
 * it holds no state of its own.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.fetch.model.ad.AdInfo;
import com.norvarix.tigerreader.bookdata.BookFetcher;
import com.norvarix.tigerreader.models.BookObject;

class BookLoaderImpl implements BookLoader {

    private BookFetcher fetcher;

    BookLoaderImpl(BookFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public BookObject load(AdInfo adInfo) {
        return fetcher.fetchBook(adInfo);
    }
}
