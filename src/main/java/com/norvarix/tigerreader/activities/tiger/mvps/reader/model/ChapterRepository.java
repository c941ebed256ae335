/*
 * Looks up chapters of a book by index, asks for ones not yet present, and checks whether an index
 * is already available.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;
import java.util.Map;

public interface ChapterRepository {

    Map<Integer, ChapterObject> getChapters(BookObject book, List<Integer> indexes);

    void requestChapter(BookObject book, int index);

    boolean hasChapter(int index);

}
