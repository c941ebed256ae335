/*
 * Rebuilds the cache's fixed slot array around a centre chapter. It reuses already paginated
 * chapters by chapter index and builds new content only for chapters it does not yet hold.
 */
package com.norvarix.tigerreader.core.pagecache;

import android.annotation.SuppressLint;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 Hash 表的槽位填充实现。
 */
class HashSlotFiller implements SlotFiller {

    @Override
    @SuppressLint("UseSparseArrays")
    public Map<Integer, ChapterContent> indexById(ChapterContent[] slots) {
        Map<Integer, ChapterContent> idMap = new HashMap<>();
        for (int i = 0; i < slots.length; i++) {
            // Empty slots are skipped; if two slots hold the same chapter index, the later slot's
            // content is kept.
            if (slots[i] == null) {
                continue;
            }
            idMap.put(slots[i].getChapterIndex(), slots[i]);
        }
        return idMap;
    }

    @Override
    public void fillSlots(int centerIndex,
                          int stride,
                          Map<Integer, ChapterContent> existing,
                          Map<Integer, ChapterObject> incoming,
                          ChapterContent[] slots,
                          IndexMapper mapper,
                          PageBuilder chapterBuilder) {
        for (int i = 0; i < slots.length; i++) {
            int targetId = mapper.mapIndex(centerIndex, stride, i);
            // Existing content wins over incoming, so a chapter already held is not re-paginated
            // here even when incoming also has it.
            if (existing.containsKey(targetId)) {
                slots[i] = existing.get(targetId);
                continue;
            }
            if (incoming.containsKey(targetId)) {
                slots[i] = chapterBuilder.build(incoming.get(targetId));
                continue;
            }
            // Positions with neither source are cleared, which drops chapters that have left the
            // window.
            slots[i] = null;
        }
    }
}
