/*
 * Used by the pager adapter, which holds its pages as one list of PageItem per chapter and passes
 * that whole structure in.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the words on a chapter's pages before a given page of that chapter.
 */
interface PageWordCounter {
    int countWordsBefore(int chapterNum, List<ArrayList<PageItem>> pages, int chapterPosition);
}
