/*
 * Keeps five chapter slots centred on one chapter index, two neighbours on each side. It refreshes
 * them through the mapper, filler and builder the factory supplies.
 */
package com.norvarix.tigerreader.core.pagecache;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认实现的页缓存，维护固定长度槽位。
 */
class PageCacheImpl implements PageCache {
    /**
     * The length 2*2+1 must match the stride of 2 used in slotIndexes, refresh and stride().
     */
    private ChapterContent[] slots = new ChapterContent[2 * 2 + 1];
    private IndexMapper indexMapper;
    private SlotFiller filler;
    private PageBuilder builder;

    /**
     * 使用外部提供的章节构建器初始化缓存。
     */
    PageCacheImpl(PageBuilder pageBuilder) {
        this.indexMapper = PageCacheFactory.createIndexMapper();
        this.builder = pageBuilder;
        this.filler = PageCacheFactory.createFiller();
    }

    @Override
    public List<Integer> slotIndexes(int centerIndex) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            // Centre 7 gives [5, 6, 7, 8, 9]; indexes below zero are returned as they are.
            indices.add(indexMapper.mapIndex(centerIndex, 2, i));
        }
        return indices;
    }

    @Override
    public void clear() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = null;
        }
    }

    @Override
    public void refresh(int centerIndex, Map<Integer, ChapterObject> incoming) {
        // existing is indexed before fillSlots overwrites the array, so content can move to a new
        // slot position without being rebuilt.
        Map<Integer, ChapterContent> existing = filler.indexById(slots);
        filler.fillSlots(centerIndex, 2, existing, incoming, slots, indexMapper, builder);
    }

    @Override
    public boolean hasChanged(Map<Integer, ChapterObject> chapters) {
        Map<Integer, ChapterContent> existing = filler.indexById(slots);
        // Compares only the chapter indexes held against the map's keys, not the chapter contents.
        return !MapUtils.hasSameKeys(existing, chapters);
    }

    @Override
    public int size() {
        return slots.length;
    }

    @Override
    public ChapterContent get(int slot) {
        // The slot must be in 0..size()-1; an empty slot returns null.
        return slots[slot];
    }

    @Override
    public int stride() {
        return 2;
    }
}
