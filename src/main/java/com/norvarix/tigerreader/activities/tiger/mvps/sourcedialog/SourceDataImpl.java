package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

/**
 * Keeps the list reference exactly as passed; nothing is copied here.
 */
class SourceDataImpl implements SourceData {

    private List<BookSourcedData> sources;
    private String title;

    public SourceDataImpl(List<BookSourcedData> sources, String title) {
        this.sources = sources;
        this.title = title;
    }

    @Override
    public List<BookSourcedData> getSources() {
        return sources;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
