/*
 * Keeps one open book and its in-memory chapter list. openBook fills the list from the repository
 * or, when nothing is stored, asks ChapterLoader for it and takes the answer in onMessage.
 * getChapter looks up a chapter's text in the text store and then the book cache, while
 * requestContent asks the loader for text that is missing from memory. onMessage checks each
 * result against the book open at that moment, so results for a closed or different book do not
 * touch the in-memory list. addChapters and refreshChapter do their work inside SendRequest
 * callbacks.
 */
package com.norvarix.tigerreader.fetch.reader;

import android.content.Context;
import android.content.Intent;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.database.ChapterTextDao;
import com.norvarix.tigerreader.fetch.BookCache;
import com.norvarix.tigerreader.fetch.ChapterLoader;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.services.ChapterSaver;
import com.norvarix.tigerreader.services.PullFullParallelService;
import com.norvarix.tigerreader.utils.BookUtils;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton holding one open book and its chapters. onMessage receives loader
 * results as tasks 1 to 4.
 */
public class DefaultChapterController implements MessageCallback, ChapterController {

    /**
     * Created on the first getInstance call, then returned by every later call.
     */
    private static DefaultChapterController instance;

    /**
     * The open book, null until openBook runs and again after closeBook for the same book;
     * downloadChapters and getChapter read it directly.
     */
    private BookObject book;
    /**
     * A position in this list is the chapter index used by getChapter, requestContent and the
     * loader's fetchId. The list object is only cleared and refilled, never replaced, so
     * getChapters hands out a live view.
     */
    private List<ChapterObject> chapters = new ArrayList<>();
    /**
     * Set just before a chapter-list request in openBook and cleared when task 3 or 4 arrives.
     */
    private boolean loading;

    private DefaultChapterController() {
    }

    public static DefaultChapterController getInstance() {
        if (instance == null) {
            instance = new DefaultChapterController();
        }
        return instance;
    }

    /**
     * getChapter passes a timeout of 1, and the value goes to ChapterTextDao as given.
     */
    private String fetchContent(Context context, int timeout, String bookUrl, String chapterUrl) {
        return ChapterTextDao.getInstance().getChapterContent(context, timeout, bookUrl, chapterUrl);
    }

    /**
     * Compares by URL only, in a linear scan, so a chapter with the same URL but another name
     * counts as present; stored chapters must have non-null URLs.
     */
    private boolean containsChapter(ChapterObject chapterObject) {
        for (ChapterObject c : chapters) {
            if (c.getUrl().equals(chapterObject.getUrl())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ChapterObject getChapter(Context context, int index) {
        ChapterObject c = null;
        if (index >= 0 && index < chapters.size()) {
            c = chapters.get(index);
            if (c.getText() == null) {
                String text = fetchContent(context, 1, book.getBookUrl(), c.getUrl());
                if (!ViewUtils.isEmpty(text)) {
                    c.updateContent(text);
                }
            }
            // getText is checked again instead of trusting updateContent, so the cache is read
            // whenever the first lookup left no text.
            if (c.getText() == null) {
                // The cache key is book name, author and the chapter URL turned into a file
                // name.
                String fileName = BookCache.toCacheFileName(c.getUrl());
                String text = BookCache.readCache(context, book.getBookName(), book.getBookAuthor(), fileName);
                if (!ViewUtils.isEmpty(text)) {
                    c.updateContent(text);
                }
            }
            // Callers get null instead of a chapter without text.
            if (c.getText() == null) {
                c = null;
            }
        }
        return c;
    }

    @Override
    public List<ChapterObject> getChapters(Context context) {
        // The live list is returned, not a copy, so callers see later clears and appends.
        return chapters;
    }

    @Override
    public void onMessage(int taskId, int arg1, int arg2, Object task) {
        if (taskId == 3 || taskId == 4) {
            loading = false;
        }
        switch (taskId) {
            case 1: {
                // The payload is {book, chapter index, text} for a content request made with
                // success id 1.
                Object[] args = (Object[]) task;
                BookObject bookObject = (BookObject) (args[0]);
                int fetchId = (Integer) (args[1]);
                String content = (String) (args[2]);
                // Drops results for a book that is no longer open, was opened from another URL or
                // whose reopened list does not hold the chapter yet.
                if (book != null && BookUtils.isSameBook(book, bookObject)) {
                    if (book.getBookUrl().equals(bookObject.getBookUrl()) && fetchId < chapters.size()) {
                        if (!ViewUtils.isEmpty(content)) {
                            // Only when updateContent reports a change is the chapter flagged
                            // cached, saved to the repository and logged. Empty text is logged as
                            // a failure instead.
                            if (chapters.get(fetchId).updateContent(content)) {
                                chapters.get(fetchId).updateTextCached();
                                BookRepository.getInstance().saveChapterText(bookObject.getBookUrl(), chapters.get(fetchId));
                                ReaderLogger.getInstance().log(EventType.CONTENT_LOADED, fetchId);
                            }
                        } else {
                            ReaderLogger.getInstance().log(EventType.CONTENT_FAILED, bookObject, fetchId);
                        }
                    }
                }
                break;
            }
            // Content failure for id 2. It is only logged, and the chapter keeps no text, so a
            // later requestContent asks again.
            case 2: {
                if (task != null) {
                    Object[] args = (Object[]) task;
                    BookObject bookObject = (BookObject) args[0];
                    int fetchId = (Integer) args[1];
                    if (book != null && BookUtils.isSameBook(book, bookObject)) {
                        ReaderLogger.getInstance().log(EventType.CONTENT_FAILED, bookObject, fetchId);
                    }
                }
                break;
            }
            case 3: {
                if (task != null) {
                    // The payload is {book name, book URL, raw chapter list}.
                    Object[] args = (Object[]) task;
                    String bookName = (String) (args[0]);
                    String bookUrl = (String) (args[1]);
                    List<RawChapter> chapterList = (List<RawChapter>) args[2];
                    for (int i = 0; i < chapterList.size(); i++) {
                        RawChapter item = chapterList.get(i);
                        // Appends without clearing, because open cleared the list before asking, and
                        // only while that book is still open from this URL; every list is stored.
                        // Each chapter is numbered by its position from 0 and starts without text.
                        ChapterObject nc = new ChapterObject(i, item.getUrl(), item.getName(), null, false);
                        if (book != null && bookUrl.equals(book.getBookUrl())) chapters.add(nc);
                        BookRepository.getInstance().cacheChapter(bookUrl, nc, false);
                    }
                    // The logged count is the in-memory list size, not the size of the received
                    // list.
                    if (chapters.size() > 0) {
                        ReaderLogger.getInstance().log(EventType.CHAPTER_COUNT, chapters.size());
                    } else {
                        ReaderLogger.getInstance().log(EventType.LIST_EMPTY);
                    }
                } else {
                    // A null payload is treated as an empty list.
                    ReaderLogger.getInstance().log(EventType.LIST_EMPTY);
                }
                break;
            }
            case 4: {
                ReaderLogger.getInstance().log(EventType.LIST_EMPTY);
                break;
            }
        }
    }

    /**
     * Forgets the book and its chapters only if it matches the open one, so a later open reloads.
     */
    public void closeBook(BookObject book) {
        // Nothing changes when no book is open or a different one is given, and the loading flag
        // is left as it is.
        if (this.book != null) {
            if (BookUtils.isSameBook(book, this.book)) {
                this.book = null;
                chapters.clear();
            }
        }
    }

    @Override
    public void requestContent(BookObject book, int index) {
        // Only in-memory text is checked, because the text store and cache are read by getChapter.
        // The result comes back to onMessage as task 1 on success or task 2 on failure, and the
        // book passed here is compared with the open book at that point.
        if (index >= 0 && index < chapters.size()) {
            ChapterObject c = chapters.get(index);
            if (c.getText() == null) {
                ChapterLoader.loadChapterContent(this, 1, 2, book, index, c.getUrl());
            }
        }
    }

    /**
     * Matches the open book by URL rather than isSameBook. Chapters whose URLs are not yet in the
     * list are collected, and the append happens in the SendRequest callback. Appended chapters
     * keep the indexes they already have.
     */
    public void addChapters(BookObject book, List<ChapterObject> chapterObjectList) {
        if (this.book != null) {
            List<ChapterObject> missingChapters = new ArrayList<>();
            if (this.book.getBookUrl().equals(book.getBookUrl())) {
                for (ChapterObject c : chapterObjectList) {
                    if (!containsChapter(c)) {
                        missingChapters.add(c);
                    }
                }
                if (missingChapters.size() > 0) {
                    (new SendRequest(0, missingChapters, new MessageCallback() {
                        @Override
                        public void onMessage(int taskId, int arg1, int arg2, Object task) {
                            // The task is the same list handed to SendRequest above, so the cast
                            // holds.
                            List<ChapterObject> missingChapters = (List<ChapterObject>) task;
                            chapters.addAll(missingChapters);
                            ReaderLogger.getInstance().log(EventType.CHAPTERS_APPENDED);
                        }
                    })).send(0, 0);
                }
            }
        }
    }

    @Override
    public void openBook(BookObject book, boolean anyway) {
        // The list is reloaded when no book is open, a different book is given, the list is empty,
        // or anyway is true. For example, reopening the same book with 120 chapters and anyway
        // false leaves everything as it was.
        if (this.book == null || !BookUtils.isSameBook(this.book, book) || chapters.size() == 0 || anyway) {
            this.book = book;
            chapters.clear();
            // The application context is used, so the repository lookup does not depend on a
            // caller's context.
            List<ChapterObject> items = BookRepository.getInstance().getChapters(TigerApplication.getInstance(), this.book.getBookUrl());
            if (items != null && items.size() > 0) {
                for (ChapterObject item : items) {
                    chapters.add(item);
                }
                ReaderLogger.getInstance().log(EventType.CHAPTER_COUNT, chapters.size());
                // The shelf is notified only when stored chapters were found, not after a list
                // fetched from the site.
                BookShelf.getInstance().notifyAdded(this.book);
            } else {
                loading = true;
                // Ids 3 and 4 route the list result and its failure back to onMessage.
                ChapterLoader.loadChapterList(this, 3, 4, this.book);
            }
        }
    }

    /**
     * Marks one chapter's text as cached in the repository and, when that book is open, in memory;
     * both steps run in the SendRequest callback.
     */
    public void refreshChapter(String bookName, String bookAuthor, String bookUrl, String chapterUrl) {
        // The order name, author, book URL, chapter URL must match the reads in the callback.
        List<String> params = new ArrayList<>();
        params.add(bookName);
        params.add(bookAuthor);
        params.add(bookUrl);
        params.add(chapterUrl);
        (new SendRequest(0, params, new MessageCallback() {
            @Override
            public void onMessage(int taskId, int arg1, int arg2, Object task) {
                List<String> params = (List<String>) task;
                String bookName = params.get(0);
                String bookAuthor = params.get(1);
                String bookUrl = params.get(2);
                String chapterUrl = params.get(3);
                // The stored chapter is marked cached first. The in-memory chapter is then flagged
                // only if name, author and URL all match the open book.
                BookRepository.getInstance().markTextCached(bookUrl, chapterUrl);
                if (book != null && book.getBookName().equals(bookName) && book.getBookAuthor().equals(bookAuthor) && book.getBookUrl().equals(bookUrl)) {
                    // Only the first chapter with a matching URL is flagged.
                    for (ChapterObject c : chapters) {
                        if (c.getUrl().equals(chapterUrl)) {
                            c.updateTextCached();
                            break;
                        }
                    }
                }
            }
        })).send(0, 0);
    }

    /**
     * Passes the text and the book's identity to ChapterSaver; the in-memory chapters are not
     * changed.
     */
    public void startDownload(String bookName, String bookAuthor, String bookUrl, String chapterUrl, String content) {
        // A null or empty content is ignored.
        if (content != null && content.length() > 0) {
            ChapterSaver.saveChapter(bookName, bookAuthor, bookUrl, chapterUrl, content);
        }
    }

    @Override
    public void downloadChapters(Context context) {
        ArrayList<String> urls = new ArrayList<>();
        for (ChapterObject c : chapters) {
            if (!c.isTextCached()) {
                urls.add(c.getUrl());
            }
        }
        Intent intent = new Intent(context, PullFullParallelService.class);
        intent.putExtra("book_name", book.getBookName());
        intent.putExtra("book_author", book.getBookAuthor());
        intent.putExtra("book_source", book.getBookSource());
        intent.putExtra("book_url", book.getBookUrl());
        intent.putStringArrayListExtra("chapter_url_list", urls);
        context.startService(intent);
    }

    @Override
    public boolean hasChapters() {
        return chapters.size() > 0;
    }

    @Override
    public boolean isLoading() {
        // Stays true until task 3 or 4 arrives; closeBook does not clear it.
        return loading;
    }

}
