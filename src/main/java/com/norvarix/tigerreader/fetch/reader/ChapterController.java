package com.norvarix.tigerreader.fetch.reader;

import android.content.Context;

import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;

public interface ChapterController {

    ChapterObject getChapter(Context context, int index);

    List<ChapterObject> getChapters(Context context);

    void requestContent(BookObject book, int index);

    /**
     * anyway forces a reload even when the same book is already open with chapters.
     */
    void openBook(BookObject book, boolean anyway);

    void downloadChapters(Context context);

    boolean hasChapters();

    /**
     * True while the open book's chapter list is being fetched from its site.
     */
    boolean isLoading();

}
