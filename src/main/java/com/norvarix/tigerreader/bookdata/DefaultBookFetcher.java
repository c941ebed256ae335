package com.norvarix.tigerreader.bookdata;

import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.fetch.model.ad.AdInfo;
import com.norvarix.tigerreader.models.BookObject;

class DefaultBookFetcher implements BookFetcher {
    @Override
    public BookObject fetchBook(AdInfo adInfo) {
        // A null adInfo throws here. The lookup uses name and author together.
        return BookShelf.getInstance().findBook(adInfo.getBookName(), adInfo.getBookAuthor());
    }
}
