package com.norvarix.tigerreader.core.pagecache;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.Map;

/**
 * 将已有槽位内容与新增章节内容填充到目标槽位。
 */
interface SlotFiller {

    /**
     * 将现有槽位按 chapterIndex 建立索引。
     *
     * @param slots 现有槽位
     * @return chapterIndex -> ChapterContent
     */
    Map<Integer, ChapterContent> indexById(ChapterContent[] slots);

    /**
     * 根据章节集合填充目标槽位。
     *
     * @param centerIndex 中心章节
     * @param stride 左右邻居数
     * @param existing 现有槽位索引
     * @param incoming 新增章节
     * @param slots 待填充槽位
     * @param mapper 索引映射器
     * @param chapterBuilder 章节构建器
     */
    void fillSlots(int centerIndex,
                   int stride,
                   Map<Integer, ChapterContent> existing,
                   Map<Integer, ChapterObject> incoming,
                   ChapterContent[] slots,
                   IndexMapper mapper,
                   PageBuilder chapterBuilder);
}
