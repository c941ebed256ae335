/*
 * Passes reading progress straight to the shared book repository.
 */
package com.norvarix.tigerreader.bookdata;

import android.content.Context;

import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.models.BookObject;

import java.lang.ref.WeakReference;

class DefaultBookProgressSaver implements BookProgressSaver {
    private WeakReference<Context> contextRef;

    DefaultBookProgressSaver(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void saveProgress(BookObject bookObject, int chapterIndex, int chapterPagePos) {
        // The repository singleton is called directly, so saving goes ahead whatever the state of
        // the weakly held context.
        BookRepository.getInstance().saveReadProgress(bookObject, chapterIndex, chapterPagePos);
    }
}
