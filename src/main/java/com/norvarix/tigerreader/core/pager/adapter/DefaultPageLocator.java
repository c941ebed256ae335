/*
 * Finds chapters in the grouped pages by the id of each group's first page. A chapter's start is
 * the total size of the groups before it.
 */
package com.norvarix.tigerreader.core.pager.adapter;

import java.util.ArrayList;
import java.util.List;

class DefaultPageLocator implements PageLocator {
    @Override
    public int findChapterStart(int chapterNum, List<ArrayList<PageItem>> pages) {
        int index = 0;
        for (ArrayList<PageItem> chapters : pages) {
            if (chapters.size() > 0) {
                // Empty groups are skipped and add nothing to the index.
                if (chapters.get(0).getChapterId() == chapterNum) {
                    return index;
                }
            }
            index += chapters.size();
        }
        // Negative value marks a chapter that is not in the list
        return -100;
    }

    @Override
    public boolean isValidIndex(int index) {
        // The -100 not-found value fails this check, as does any other negative number.
        return index >= 0;
    }

    @Override
    public int getChapterSize(int chapterNum, List<ArrayList<PageItem>> pages) {
        // The first group with a matching id wins, so a split chapter reports only the size of its
        // first run.
        for (ArrayList<PageItem> chapters : pages) {
            if (chapters.size() > 0) {
                if (chapters.get(0).getChapterId() == chapterNum) {
                    return chapters.size();
                }
            }
        }
        return -100;
    }
}
