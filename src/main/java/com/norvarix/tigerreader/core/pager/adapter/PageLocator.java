/*
 * Finds a chapter's first flat index and its page count in the grouped pages, with a validity
 * test.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

interface PageLocator {
    int findChapterStart(int chapterNum, List<ArrayList<PageItem>> pages);

    boolean isValidIndex(int index);

    int getChapterSize(int chapterNum, List<ArrayList<PageItem>> pages);
}
