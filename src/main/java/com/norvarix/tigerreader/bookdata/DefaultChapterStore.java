/*
 * Forwards chapter lookups and content requests to the chapter controller singleton. Lookups need
 * a live context; content requests do not.
 */
package com.norvarix.tigerreader.bookdata;

import android.content.Context;

import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

import java.lang.ref.WeakReference;

class DefaultChapterStore implements ChapterStore {
    private WeakReference<Context> contextRef;

    DefaultChapterStore(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public ChapterObject getChapter(int chapterNum) {
        Context ctx = contextRef.get();
        // Once the context has been collected, callers get null instead of a chapter and must
        // handle it.
        if (ctx == null) return null;

        return ChapterControllerFactory.getInstance().getChapter(ctx, chapterNum);
    }

    @Override
    public void requestContent(BookObject bookObject, int chapterNum) {
        ChapterControllerFactory.getInstance().requestContent(bookObject, chapterNum);
    }

}
