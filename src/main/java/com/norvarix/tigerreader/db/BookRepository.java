/*
 * Front door to the reader's book storage: reads run at once on the calling thread through the
 * DAOs, while most writes are packed into ControlRequest tasks that come back to onMessage, which
 * unpacks them and calls the DAOs. All shown DAO calls use book type 1, except case 1, which takes
 * the type from reserve1. A shared lock makes the exists-then-insert of a source in cases 1 and 7
 * one step with respect to each other. markTextCached is the only write routed through SendRequest
 * with its own callback.
 */
package com.norvarix.tigerreader.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.database.BookDao;
import com.norvarix.tigerreader.database.BookReadProgressTable;
import com.norvarix.tigerreader.database.BookSourcedDataDao;
import com.norvarix.tigerreader.database.ChapterListDao;
import com.norvarix.tigerreader.database.ChapterTextDao;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queued writes come back through onMessage with a type code. Each public method packs its task
 * in the order that the matching case unpacks it.
 */
public class BookRepository implements MessageCallback {
    /**
     * Held across the exists check and the insert of a source row, so two tasks adding the same
     * source URL cannot both pass the check before either inserts.
     */
    private final Object lock = new Object();
    private static BookRepository instance;

    private BookRepository() {
    }

    /**
     * The single instance is created on the first call and reused after that.
     */
    public static BookRepository getInstance() {
        if (instance == null) {
            instance = new BookRepository();
        }
        return instance;
    }

    /**
     * Replaces any stored chapter for this book URL that has either the same index or the same
     * chapter URL, then inserts a fresh row. Example: the stored index 5 has URL A and the new
     * chapter 5 has URL B; the first delete removes row A, the second removes any row with URL B
     * elsewhere, and one row for index 5 with URL B remains.
     */
    private void saveChapter(Context context, String bookUrl, ChapterObject chapterObject) {
        ChapterListDao.getInstance().deleteChapter(context, 1, bookUrl,
                chapterObject.getChapterIndex());
        ChapterListDao.getInstance().deleteChapterByUrl(context, 1, bookUrl,
                chapterObject.getUrl());
        ContentValues values = chapterObject.toContentValues(1, bookUrl);
        // Because the old row was deleted, a re-saved chapter starts uncached again until case 8
        // or markTextCached marks it.
        values.put("text_cached", 0);  // text not cached yet
        ChapterListDao.getInstance().insert(context, values);
    }

    public List<ChapterObject> getChapters(Context context, String bookUrl) {
        return ChapterListDao.getInstance().getChapters(context, 1, bookUrl);
    }

    @Override
    public void onMessage(int type, int reserve1, int reserve2, Object task) {
        // Tasks carry no context, so every case uses the application context.
        final Context context = TigerApplication.getInstance();
        switch (type) {
            case 1: {
                // Inserts each source not yet stored, matched by type, name, author and URL, then
                // inserts the book row; the book type comes from reserve1.
                BookObject bookObject = (BookObject) task;
                // A copy: the main thread may add a found source while this runs (addSource then
                // writes that one).
                List<BookSourcedData> sourcedDataList = new ArrayList<>(bookObject.getSourcedDataList());
                for (BookSourcedData sourcedData : sourcedDataList) {
                    ContentValues values = sourcedData.toContentValues(reserve1, bookObject.getBookName(), bookObject.getBookAuthor());
                    synchronized (lock) {
                        if (BookSourcedDataDao.getInstance().exists(context, reserve1, bookObject.getBookName(), bookObject.getBookAuthor(),
                                sourcedData.getBookUrl())) {
                            continue;
                        }
                        BookSourcedDataDao.getInstance().insert(TigerApplication.getInstance(), values);
                    }
                }
                // The book row is written only after every source in the copied list has been
                // checked.
                BookDao.getInstance().insert(TigerApplication.getInstance(), bookObject.toBookContentValues(reserve1));
                break;
            }
            // Removes sources, the book row and its progress, then the chapter list and chapter
            // text of each source URL in the object's list; chapters of a source URL not in that
            // list are left in place.
            case 2: {
                BookObject bookObject = (BookObject) task;
                BookSourcedDataDao.getInstance().deleteSourcedData(context, 1, bookObject.getBookName(),
                        bookObject.getBookAuthor());
                BookDao.getInstance().deleteBook(context, 1, bookObject.getBookName(),
                        bookObject.getBookAuthor());
                BookReadProgressTable.getInstance().deleteProgress(context, 1, bookObject.getBookName(),
                        bookObject.getBookAuthor());
                for (BookSourcedData sourcedData : bookObject.getSourcedDataList()) {
                    ChapterListDao.getInstance().deleteChapters(context, 1, sourcedData.getBookUrl());
                    ChapterTextDao.getInstance().deleteChapters(context, 1, sourcedData.getBookUrl());
                }
                break;
            }
            // Expects {book, chapter index, word count} in that order, as saveReadProgress packs
            // it. For example, saveReadProgress(book, 12, 340) updates an existing row to chapter
            // 12 and 340 words, or inserts a row with those values.
            case 3: {
                Object[] tasks = (Object[]) task;
                BookObject bookObject = (BookObject) tasks[0];
                int currentChapter = (Integer) tasks[1];
                int readWordCount = (Integer) tasks[2];
                if (BookReadProgressTable.getInstance().hasProgress(context, 1,
                        bookObject.getBookName(),
                        bookObject.getBookAuthor())) {
                    BookReadProgressTable.getInstance().updateProgress(context,
                            bookObject.toReadProgressContentValues(1, currentChapter, readWordCount),
                            1, bookObject.getBookName(), bookObject.getBookAuthor());
                } else {
                    BookReadProgressTable.getInstance().insert(context, bookObject.toReadProgressContentValues(1,
                            currentChapter, readWordCount));
                }
                break;
            }
            // Overwrites the stored book row matched by name and author with the object's current
            // values.
            case 4: {
                BookObject bookObject = (BookObject) task;
                BookDao.getInstance().updateBook(context, bookObject.toBookContentValues(1),
                        1, bookObject.getBookName(), bookObject.getBookAuthor());
                break;
            }
            // Expects {name, author, source}, as updateSourceState packs it; only the row with
            // that source URL gets the new state values.
            case 5: {
                Object[] tasks = (Object[]) task;
                String bookName = (String) tasks[0];
                String bookAuthor = (String) tasks[1];
                BookSourcedData sourcedData = (BookSourcedData) tasks[2];
                BookSourcedDataDao.getInstance().updateSourcedData(context,
                        sourcedData.toSourceStateValues(),
                        1, bookName, bookAuthor, sourcedData.getBookUrl());
                break;
            }
            // Expects {book URL, chapter}, as the asynchronous branch of cacheChapter packs it.
            case 6: {
                Object[] tasks = (Object[]) task;
                String bookUrl = (String) tasks[0];
                ChapterObject chapterObject = (ChapterObject) tasks[1];
                saveChapter(context, bookUrl, chapterObject);
                break;
            }
            // Expects {type, name, author, source}, as addSource packs it; an already stored
            // source URL is skipped.
            case 7: {
                Object[] tasks = (Object[]) task;
                int bookType = (Integer) tasks[0];
                String bookName = (String) tasks[1];
                String bookAuthor = (String) tasks[2];
                BookSourcedData data = (BookSourcedData) tasks[3];
                synchronized (lock) {
                    if (!BookSourcedDataDao.getInstance().exists(context, bookType, bookName, bookAuthor, data.getBookUrl())) {
                        BookSourcedDataDao.getInstance().insert(TigerApplication.getInstance(), data.toContentValues(bookType,
                                bookName, bookAuthor));
                    }
                }
                break;
            }
            // Expects {book URL, chapter}, as saveChapterText packs it. An existing text row is
            // updated with false as the flag; otherwise the text is inserted with true and the
            // chapter-list row is marked cached, so the list is marked only on the first save.
            case 8: {
                Object[] tasks = (Object[]) task;
                String bookUrl = (String) tasks[0];
                ChapterObject chapterObject = (ChapterObject) tasks[1];
                if (ChapterTextDao.getInstance().hasChapter(context, 1, bookUrl, chapterObject.getUrl())) {
                    ChapterTextDao.getInstance().updateChapter(context, chapterObject.toTextContentValues(1, bookUrl, false),
                            1, bookUrl, chapterObject.getUrl());
                } else {
                    ChapterTextDao.getInstance().insert(context, chapterObject.toTextContentValues(1, bookUrl, true));
                    ChapterListDao.getInstance().markTextCached(context, 1, bookUrl, chapterObject.getUrl());
                }
                break;
            }
        }
    }

    public void addBook(BookObject bookObject) {
        // Unlike the other writes, this one passes 1 as the first argument to sendToBackground;
        // case 1 uses reserve1 as the book type.
        new ControlRequest(1, bookObject, this).sendToBackground(1, 0);
    }

    public void saveReadProgress(BookObject bookObject, int chapterIndex, int readWordCount) {
        Object[] params = {bookObject, chapterIndex, readWordCount};
        // Sent with sendToProgress rather than sendToBackground.
        new ControlRequest(3, params, this).sendToProgress(0, 0);
    }

    public void addSource(BookObject bookObject, BookSourcedData source) {
        // The book type is fixed at 1 in slot 0, and the name and author are read from the book
        // now rather than when the task runs.
        Object[] params = {1, bookObject.getBookName(), bookObject.getBookAuthor(), source};
        new ControlRequest(7, params, this).sendToBackground(0, 0);
    }

    public void saveChapterText(String bookUrl, ChapterObject chapterObject) {
        Object[] params = {bookUrl, chapterObject};
        // Sent with sendToLazy rather than sendToBackground.
        new ControlRequest(8, params, this).sendToLazy(0, 0);
    }

    /**
     * With isSync the chapter is written on the calling thread; otherwise it goes through
     * onMessage as type 6.
     */
    public void cacheChapter(String bookUrl, ChapterObject chapterObject, boolean isSync) {
        if (isSync) {
            // Runs saveChapter on the calling thread with the application context, before this
            // method returns.
            saveChapter(TigerApplication.getInstance(), bookUrl, chapterObject);
        } else {
            Object[] params = {bookUrl, chapterObject};
            new ControlRequest(6, params, this).sendToBackground(0, 0);
        }
    }

    public void updateSourceState(String bookName, String bookAuthor, BookSourcedData sourcedData) {
        Object[] params = {bookName, bookAuthor, sourcedData};
        new ControlRequest(5, params, this).sendToBackground(0, 0);
    }

    public boolean hasChapter(String bookUrl, String chapterUrl) {
        // Read directly on the calling thread, not queued.
        return ChapterListDao.getInstance().hasChapter(TigerApplication.getInstance(),
                1, bookUrl, chapterUrl);
    }

    public List<BookObject> getBooks() {
        return BookDao.getInstance().getBooks(TigerApplication.getInstance(), 1);
    }

    public void removeBook(BookObject book) {
        // Deletion runs later as case 2, so the book's rows stay readable until that task runs.
        new ControlRequest(2, book, this).sendToBackground(0, 0);
    }

    public void markTextCached(String bookUrl, String chapterUrl) {
        // Packed as {book URL, chapter URL}, in the order the callback below unpacks it.
        String[] task = {bookUrl, chapterUrl};
        // Runs through SendRequest with its own callback instead of through onMessage.
        new SendRequest(0, task, new MessageCallback() {
            @Override
            public void onMessage(int type, int reserve1, int reserve2, Object task) {
                //在 database处理
                String[] params = (String[]) task;
                String bookUrl = params[0];
                String chapterUrl = params[1];
                ChapterListDao.getInstance().markTextCached(TigerApplication.getInstance().getApplicationContext(),
                        1, bookUrl, chapterUrl);
            }
        }).sendToLazy(0, 0);
    }

    public Pair<Integer, Integer> getReadProgress(BookObject bookObject) {
        // Read directly; gives (0, 0) when the book has no stored progress.
        return BookReadProgressTable.getInstance().getProgress(TigerApplication.getInstance(),
                1, bookObject.getBookName(), bookObject.getBookAuthor());
    }

    public void updateBook(BookObject bookObject) {
        // Queued as case 4; the book row is overwritten when the task runs.
        new ControlRequest(4, bookObject, this).sendToBackground(0, 0);
    }
}
