/*
 * Integer ids for the ReaderLogger event bus, grouped by tens: search from 1, rank lists from 10,
 * category lists from 20 and the reader from 30. Where two constants share a value, a listener
 * registered under either name receives posts made under either, so both names must keep the same
 * number. Changing one of them alone splits the poster from its listeners without any compile
 * error.
 */
package com.norvarix.tigerreader.logging;

/**
 * Event ids of the ReaderLogger bus. Posters and listeners name one event differently; the names
 * of one event, paired by the arguments they carry, share one value.
 */
public class EventType {

    // Search: no arguments; (BookObject); (Boolean found anything).
    public static final int SEARCH_PAGE_LOADED = 1;
    /**
     * The same id as SEARCH_PAGE_LOADED, so a post of one is heard by listeners of the other.
     */
    public static final int SEARCH_START = SEARCH_PAGE_LOADED;
    public static final int SEARCH_BOOK_FOUND = 2;
    /**
     * Equal to SEARCH_BOOK_FOUND; both carry the found BookObject.
     */
    public static final int BOOK_FOUND = SEARCH_BOOK_FOUND;
    public static final int SEARCH_FINISHED = 3;

    // Rank lists: (rank type, finished, BookObject); (rank type).
    public static final int RANK_BOOK_LOADED = 10;
    /**
     * Equal to RANK_BOOK_LOADED, with the three-argument form (rank type, finished, BookObject).
     */
    public static final int RANK_BOOKS_LOADED = RANK_BOOK_LOADED;
    public static final int RANK_FINISHED = 11;
    /**
     * Equal to RANK_FINISHED, so end-of-list and failure arrive as one id carrying the rank type
     * as its first argument; BookListsTest relies on this to read args[0].
     */
    public static final int RANK_BOOKS_FAILED = RANK_FINISHED;

    // Category lists: (category, finished, BookObject); (category).
    public static final int BOOK_LOADED = 20;
    /**
     * Equal to BOOK_LOADED, with arguments (category, finished, BookObject).
     */
    public static final int CATEGORY_BOOKS_LOADED = BOOK_LOADED;
    public static final int CATEGORY_LOADED = 21;
    /**
     * Equal to CATEGORY_LOADED; both carry the category as their first argument.
     */
    public static final int CATEGORY_BOOKS_FAILED = CATEGORY_LOADED;

    // Reader: (chapter index).
    public static final int CONTENT_LOADED = 30;
    // (BookObject, chapter index).
    public static final int CONTENT_FAILED = 31;
    // (chapter count).
    public static final int CHAPTER_COUNT = 32;
    // No arguments.
    public static final int LIST_EMPTY = 33;
    public static final int CHAPTERS_APPENDED = 34;
    /**
     * Posted when a further source is added to a book; BookReadingTest counts these posts.
     */
    public static final int SOURCE_ADDED = 35;
    public static final int NIGHT_MODE_SWITCHED = 36;
    /**
     * Equal to NIGHT_MODE_SWITCHED.
     */
    public static final int THEME_CHANGED = NIGHT_MODE_SWITCHED;
    public static final int READING_TIMER = 37;
    /**
     * Equal to READING_TIMER.
     */
    public static final int STATUS_UPDATE = READING_TIMER;
}
