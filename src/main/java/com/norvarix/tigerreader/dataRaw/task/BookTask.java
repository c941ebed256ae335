/*
 * Refreshes one book from its named source in the background and passes the refreshed book to a
 * callback. When run through start(), the default 10-second BaseTask timeout applies.
 */
package com.norvarix.tigerreader.dataRaw.task;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

public class BookTask extends BaseTask {
    public interface BookTaskCallback {
        void onBook(RawBook book);
    }

    private BookTaskCallback callback;
    private RawBook book;

    public BookTask(String sourceName, BookTaskCallback callback, RawBook book) {
        super(sourceName);
        this.callback = callback;
        this.book = book;
    }

    /**
     * Returns null when the source is unknown or refreshBook gives null; onResult then calls
     * nothing.
     */
    public Object load() {
        BookSource source = SourceFactory.getSource(sourceName);
        if (source != null) {
            return source.refreshBook(book);
        } else {
            return null;
        }
    }

    @Override
    public void onResult(Object result) {
        if (result != null && result instanceof RawBook) {
            callback.onBook((RawBook) result);
        }
    }

    /**
     * On timeout the callback is not called at all.
     */
    @Override
    public void onFinished() {
    }
}
