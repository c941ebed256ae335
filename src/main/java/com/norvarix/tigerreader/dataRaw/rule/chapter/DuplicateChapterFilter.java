/*
 * Drops a chapter whose name equals the name of the last chapter kept, keeping the first of each
 * run. A single shared instance serves every caller.
 */
package com.norvarix.tigerreader.dataRaw.rule.chapter;

import com.norvarix.tigerreader.dataRaw.RawChapter;

import java.util.ArrayList;
import java.util.List;

class DuplicateChapterFilter implements ChapterFilter{
    private static DuplicateChapterFilter INSTANCE = new DuplicateChapterFilter();

    private DuplicateChapterFilter() {

    }

    static DuplicateChapterFilter getInstance() {
        return INSTANCE;
    }

    // Only consecutive chapters with the same name count as duplicates.
    private boolean isNewChapter(List<RawChapter> buff, RawChapter chapter) {
        if (buff.size() == 0)
            return true;

        // Only the last kept chapter is compared, so names A, A, B, A keep A, B, A. The names are
        // compared with equals, so a kept chapter whose name is null throws NullPointerException.
        return !buff.get(buff.size() - 1).getName().equals(chapter.getName());
    }

    @Override
    public List<RawChapter> filter(List<RawChapter> chapters) {
        // Builds a fresh list and leaves the input list unchanged.
        List<RawChapter> result = new ArrayList<>();
        for (RawChapter chapter : chapters) {
            if (isNewChapter(result, chapter)) {
                result.add(chapter);
            }
        }

        return result;
    }
}
