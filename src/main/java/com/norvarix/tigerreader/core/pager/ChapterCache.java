package com.norvarix.tigerreader.core.pager;

import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;
import java.util.Map;

/**
 * Gives the pager its chapters by number and hears which chapter and place it shows.
 */
public interface ChapterCache {

    Map<Integer, ChapterObject> getChapters(List<Integer> chapterNumList);

    void onChapterChanged(int chapterNum);

    void saveProgress(int wordPosition);
}
