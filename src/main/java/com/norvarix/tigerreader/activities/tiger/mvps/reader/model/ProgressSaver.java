package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.models.BookObject;

public interface ProgressSaver {

    /**
     * Stores a book position given as an index plus a delta.
     */
    void saveProgress(BookObject book, int index, int delta);

}
