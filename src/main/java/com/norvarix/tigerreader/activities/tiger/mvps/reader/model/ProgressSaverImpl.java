/*
 * Saves reading progress by passing the book, chapter index and word position unchanged to a book
 * progress saver; nothing is checked or kept here.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.bookdata.BookProgressSaver;
import com.norvarix.tigerreader.models.BookObject;

class ProgressSaverImpl implements ProgressSaver {

    private BookProgressSaver progressSaver;

    ProgressSaverImpl(BookProgressSaver progressSaver) {
        this.progressSaver = progressSaver;
    }

    @Override
    public void saveProgress(BookObject book, int index, int wordPosition) {
        progressSaver.saveProgress(book, index, wordPosition);
    }

}
