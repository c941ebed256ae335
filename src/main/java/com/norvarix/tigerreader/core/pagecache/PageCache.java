package com.norvarix.tigerreader.core.pagecache;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;
import java.util.Map;

/**
 * 章节缓存槽位的读写接口。
 */
public interface PageCache {

    /**
     * 获取每个槽位对应的章节索引列表。
     *
     * @param centerIndex 中心章节索引
     * @return 槽位对应的章节索引列表
     */
    List<Integer> slotIndexes(int centerIndex);

    /** 清空所有槽位。 */
    void clear();

    /** 刷新槽位内容。 */
    void refresh(int centerIndex, Map<Integer, ChapterObject> incoming);

    /** 判断传入章节集合是否与当前槽位不一致。 */
    boolean hasChanged(Map<Integer, ChapterObject> chapters);

    /** 获取槽位数量。 */
    int size();

    /** 获取槽位内容。 */
    ChapterContent get(int slot);

    /** 获取左右邻居数量。 */
    int stride();
}
