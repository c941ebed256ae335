/*
 * Serves chapters from a chapter store by splitting the requested indexes into two groups.
 * Chapters the store already holds are returned, and missing ones are requested so they can arrive
 * later. hasChapter and requestChapter expose the same lookup and request as separate calls.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import android.annotation.SuppressLint;

import com.norvarix.tigerreader.bookdata.ChapterStore;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChapterRepositoryImpl implements ChapterRepository {

    private ChapterStore chapterStore;

    ChapterRepositoryImpl(ChapterStore chapterStore) {
        this.chapterStore = chapterStore;
    }

    /**
     * Returns the chapters the store already has. Each index it lacks is passed to
     * requestContent for that book.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public Map<Integer, ChapterObject> getChapters(BookObject book, List<Integer> indexes) {
        Map<Integer, ChapterObject> chapterMaps = new HashMap<>();
        List<Integer> missing = new ArrayList<>();
        // A duplicate index is looked up again: if the chapter is present it overwrites its own
        // map entry, and if it is missing it is requested twice.
        for (int index : indexes) {
            ChapterObject chapter = chapterStore.getChapter(index);
            if (null != chapter) {
                // The key is the chapter's own index, not the requested one, so callers find the
                // chapter only if the two match.
                chapterMaps.put(chapter.getChapterIndex(), chapter);
            } else {
                missing.add(index);
            }
        }

        // Requests run after the scan, so the returned map holds only chapters that were present
        // before any request was made.
        for (int index : missing) {
            chapterStore.requestContent(book, index);
        }

        return chapterMaps;
    }

    @Override
    public void requestChapter(BookObject book, int index) {
        chapterStore.requestContent(book, index);
    }

    @Override
    public boolean hasChapter(int index) {
        // Same null check as getChapters, but nothing is requested when the chapter is absent.
        return null != chapterStore.getChapter(index);
    }

}
