/*
 * Wraps each chapter in a new ChapterContent, which paginates the chapter's text when it is
 * created.
 */
package com.norvarix.tigerreader.core.pagecache;

import com.norvarix.tigerreader.core.horizontal.ChapterContent;
import com.norvarix.tigerreader.models.ChapterObject;

/**
 * 默认实现：将章节对象转换为 ChapterContent。
 */
class DefaultPageBuilder implements PageBuilder {

    @Override
    public ChapterContent build(ChapterObject chapter) {
        return new ChapterContent(chapter);
    }
}
