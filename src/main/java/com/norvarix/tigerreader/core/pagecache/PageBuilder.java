package com.norvarix.tigerreader.core.pagecache;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.models.ChapterObject;

/**
 * 根据章节对象生成缓存内容。
 */
interface PageBuilder {

    /**
     * 根据章节对象创建缓存内容。
     *
     * @param chapter 章节对象
     * @return 缓存内容
     */
    ChapterContent build(ChapterObject chapter);
}
