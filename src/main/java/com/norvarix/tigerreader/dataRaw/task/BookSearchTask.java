/*
 * Searches one named book source for a keyword in the background and passes the found books to a
 * callback; an empty or failed search passes nothing. When run through start(), the BaseTask
 * timeout is 5 seconds instead of 10.
 */
package com.norvarix.tigerreader.dataRaw.task;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.model.BookListPage;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

import java.util.ArrayList;

public class BookSearchTask extends BaseTask {
    public interface BookSearchTaskCallback {
        void onResults(ArrayList<RawBook> books);
    }

    private BookSearchTaskCallback callback;
    private String keyword;

    public BookSearchTask(String sourceName, BookSearchTaskCallback callback, String keyword) {
        super(sourceName);
        this.callback = callback;
        this.keyword = keyword;
    }

    /**
     * Returns null when the source name is unknown, or when the page is null or holds no books, so
     * onResult skips the callback in every such case.
     */
    public Object load() {
        BookSource source = SourceFactory.getSource(sourceName);
        if (source != null) {
            BookListPage list = source.searchBooks(keyword, true);
            if (list != null && list.getBooks().size() > 0) {
                return list.getBooks();
            }
        }
        return null;
    }

    @Override
    public void onResult(Object result) {
        if (result != null && result instanceof ArrayList) {
            callback.onResults((ArrayList<RawBook>) result);
        }
    }

    /**
     * A timeout ends the task with no callback, so the caller hears nothing back in that case
     * either.
     */
    @Override
    public void onFinished() {
    }

    @Override
    public void start() {
        schedule(5*1000, 1);
    }
}
