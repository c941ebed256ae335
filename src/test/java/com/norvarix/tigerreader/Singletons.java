/*
 * Resets static singletons and text settings through reflection so that each Robolectric test
 * starts from fresh app state. It also gives tests reflective read access to private fields. Any
 * reflection failure becomes an AssertionError, which fails the test instead of being swallowed.
 */
package com.norvarix.tigerreader;

import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.core.horizontal.TextMetrics;
import com.norvarix.tigerreader.fetch.reader.DefaultChapterController;
import com.norvarix.tigerreader.logging.ReaderLogger;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new Application and database but keeps static state, so the
 * shelf, the open-book controller, the event bus's listeners and the reader's text settings of an
 * earlier test must be dropped.
 */
public final class Singletons {

    private Singletons() {
    }

    /** Forgets that state; the next getInstance reads the database anew. */
    public static void reset() {
        set(BookShelf.class, "instance", null);
        set(DefaultChapterController.class, "instance", null);
        set(ReaderLogger.class, "instance", null);
        set(TextMetrics.class, "fontSize", 20);
        set(TextMetrics.class, "boldPaint", null);
        set(TextMetrics.class, "regularPaint", null);
        set(TextMetrics.class, "dayMode", true);
    }

    /**
     * Sets a static field, which is why the target object is null; an Integer or Boolean value is
     * unboxed when the field is primitive.
     */
    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of a view or object of the app, for tests that read what it shows. */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
