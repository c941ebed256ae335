/*
 * Turns ad info into a book object, hiding how the book is fetched.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.fetch.model.ad.AdInfo;
import com.norvarix.tigerreader.models.BookObject;

public interface BookLoader {

    BookObject load(AdInfo adInfo);

}
