/*
 * Maps a word position inside a chapter to the index of the page that holds it. It re-paginates
 * the chapter with the current settings and sums each page's word count.
 */
package com.norvarix.tigerreader.core.horizontal;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.models.PageObject;

import java.util.List;

/**
 * 根据字数位置推算章节内页码索引。
 */
public class PageIndexLocator {

    /**
     * 根据字数位置定位到对应页码。
     *
     * @param chapterId 章节 id
     * @param bookPos 字数位置
     * @return 对应页码
     */
    public int findPageIndex(int chapterId, int bookPos) {
        int pageId = 0;
        TigerApplication app = TigerApplication.getInstance();
        ChapterObject chapter = ChapterControllerFactory.getInstance().getChapter(app, chapterId);
        if (chapter != null) {
            List<PageObject> pages = TextMetrics.paginate(app, chapter.getTitle(), chapter.getText());
            int numWords = 0;
            // Returns the first page whose running total reaches bookPos: with counts 300, 280 and
            // 310 and bookPos 450 it returns 1. A missing chapter, a bookPos past the last word,
            // or no pages all leave 0.
            for (int i = 0; i < pages.size(); i++) {
                numWords += pages.get(i).getWordCount();
                if (numWords >= bookPos) {
                    pageId = i;
                    break;
                }
            }
        }
        return pageId;
    }
}
