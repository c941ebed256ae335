/*
 * Fetches a book's chapter list from a named source in the background and reports one of three
 * outcomes to the callback: the chapters, empty, or finish when the timeout wins.
 */
package com.norvarix.tigerreader.dataRaw.task;

import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

import java.util.List;

public class ChapterListTask extends BaseTask {
    public interface ChapterListTaskCallback {
        void onChapters(List<RawChapter> chapters);
        void onFinish();
        void onEmpty();
    }

    private ChapterListTaskCallback callback;
    private String bookUrl;

    public ChapterListTask(String sourceName, ChapterListTaskCallback callback, String bookUrl) {
        super(sourceName);
        this.callback = callback;
        this.bookUrl = bookUrl;
    }

    public Object load() {
        BookSource source = SourceFactory.getSource(sourceName);
        if (source != null) {
            return source.getChapters(bookUrl);
        } else {
            return null;
        }
    }

    /**
     * A null value, from an unknown source or a null chapter list, goes to onEmpty. A non-null but
     * empty list still goes to onChapters.
     */
    @Override
    public void onResult(Object result) {
        if (result != null) {
            callback.onChapters((List<RawChapter>) result);
        } else {
            callback.onEmpty();
        }
    }

    /**
     * Runs only when the timeout removed the task before load() returned.
     */
    @Override
    public void onFinished() {
        callback.onFinish();
    }
}
