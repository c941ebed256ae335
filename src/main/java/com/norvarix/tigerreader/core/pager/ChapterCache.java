package com.norvarix.tigerreader.core.pager;

import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;
import java.util.Map;

/**
 * Holds loaded chapters by number so they can be fetched and released.
 */
public interface ChapterCache {

    Map<Integer, ChapterObject> getChapters(List<Integer> chapterNumList);

    void loadChapter(int chapterNum);

    void releaseChapter(int oldChapterNum);
}
