/*
 * Holds the source list and selected URL exactly as passed, with no copying or null checks, and
 * returns those same references from its getters.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

class SourceDataImpl implements SourceData {

    private List<BookSourcedData> sources;
    private String selectedUrl;

    public SourceDataImpl(List<BookSourcedData> sources, String selectedUrl) {
        this.sources = sources;
        this.selectedUrl = selectedUrl;
    }

    @Override
    public List<BookSourcedData> getSources() {
        return sources;
    }

    @Override
    public String getSelectedUrl() {
        return selectedUrl;
    }
}
