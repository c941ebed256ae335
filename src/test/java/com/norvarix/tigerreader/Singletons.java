package com.norvarix.tigerreader;

import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.fetch.reader.DefaultChapterController;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new Application and database but keeps static singletons, so the
 * shelf and the open-book controller of an earlier test must be dropped.
 */
public final class Singletons {

    private Singletons() {
    }

    /** Forgets the shelf and the open book; the next getInstance reads the database anew. */
    public static void reset() {
        for (Class<?> type : new Class<?>[]{BookShelf.class, DefaultChapterController.class}) {
            try {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
