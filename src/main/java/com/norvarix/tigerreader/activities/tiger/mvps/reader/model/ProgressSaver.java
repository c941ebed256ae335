package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.models.BookObject;

public interface ProgressSaver {

    /**
     * Stores a book position given as a chapter index and a word position in that chapter.
     */
    void saveProgress(BookObject book, int index, int wordPosition);

}
