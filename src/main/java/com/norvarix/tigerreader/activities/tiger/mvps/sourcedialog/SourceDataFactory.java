/*
 * Builds a SourceData from a source list and selected URL, keeping the implementation class
 * package-private.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

public class SourceDataFactory {

    public static SourceData create(List<BookSourcedData> sources, String selectedUrl) {
        return new SourceDataImpl(sources, selectedUrl);
    }

}
