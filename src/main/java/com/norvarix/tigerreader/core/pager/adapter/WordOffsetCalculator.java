/*
 * Counts the words on the pages of a chapter that come before a given page within it.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

class WordOffsetCalculator implements PageWordCounter {

    // Sums the word counts of the first pageCount pages of a chapter
    private int sumWordCount(ArrayList<PageItem> chapter, int pageCount) {
        int wordCount = 0;
        // A position past the end of the chapter stops at its last page; 0 or a negative position
        // gives 0.
        for (int i = 0; i < pageCount && i < chapter.size(); i++) {
            wordCount += chapter.get(i).getPage().getWordCount();
        }
        return wordCount;
    }

    @Override
    public int countWordsBefore(int chapterNum, List<ArrayList<PageItem>> pages, int chapterPosition) {
        for (ArrayList<PageItem> chapter : pages) {
            // The first group whose first page carries the id is used; an absent chapter returns
            // 0.
            if (chapter.size() > 0 && chapter.get(0).getChapterId() == chapterNum) {
                return sumWordCount(chapter, chapterPosition);
            }
        }
        return 0;
    }
}
