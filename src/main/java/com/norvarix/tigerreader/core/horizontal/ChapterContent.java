/*
 * Pairs a chapter with its pages, which are paginated once at construction using the font size,
 * script mode and screen metrics current at that moment. Later changes to those settings therefore
 * need a new instance.
 */
package com.norvarix.tigerreader.core.horizontal;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.models.PageObject;

import java.util.List;

/**
 * 横向阅读的章节内容缓存，包含章节信息与分页内容。
 */
public class ChapterContent {
    private ChapterObject chapter;
    private List<PageObject> pages;

    /**
     * 使用章节对象初始化分页内容。
     */
    public ChapterContent(ChapterObject chapter) {
        this.chapter = chapter;
        // A chapter without text leaves pages null, not an empty list, so getPages callers must
        // check for null.
        if (this.chapter.getText() != null) {
            this.pages = TextMetrics.paginate(TigerApplication.getInstance(),
                    this.chapter.getTitle(), this.chapter.getText());
        }
    }

    public List<PageObject> getPages() {
        return pages;
    }

    public int getChapterIndex() {
        return chapter.getChapterIndex();
    }
}
