/*
 * Creates the book-data helpers behind their interfaces; the progress saver and the chapter store
 * keep only a weak reference to the given context.
 */
package com.norvarix.tigerreader.bookdata;

import android.content.Context;

public class BookDataFactory {
    public static BookProgressSaver createProgressSaver(Context context) {
        return new DefaultBookProgressSaver(context);
    }

    public static BookFetcher createBookFetcher() {
        return new DefaultBookFetcher();
    }

    public static ChapterStore createChapterStore(Context context) {
        return new DefaultChapterStore(context);
    }
}
