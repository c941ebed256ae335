/*
 * Saves downloaded chapter text away from the calling thread. Each call wraps the chapter's
 * details in a task and queues it on one shared single-thread executor. The task writes the text
 * into the book's cache and then asks the chapter controller to refresh that chapter. Because the
 * executor has one thread, saves run one at a time in the order they were submitted.
 */
package com.norvarix.tigerreader.services;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.fetch.BookCache;
import com.norvarix.tigerreader.fetch.reader.DefaultChapterController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 保存下载好的章节
 */
public class ChapterSaver {

    /**
     * Shared by all callers; its single worker keeps cache writes from running concurrently.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void saveChapter(String bookName,
                                   String author,
                                   String bookUrl,
                                   String chapterUrl,
                                   String content) {
        SaveTask task = new SaveTask(bookName,
                author,
                bookUrl,
                chapterUrl,
                content
        );
        // Returns at once; the write happens later, so the chapter is not yet stored when
        // saveChapter returns.
        executor.submit(task);
    }

    private static class SaveTask implements Runnable {

        private String bookName;
        private String author;
        private String bookUrl;
        private String chapterUrl;
        private String content;

        SaveTask(String bookName,
                 String author,
                 String bookUrl,
                 String chapterUrl,
                 String content) {
            this.bookName = bookName;
            this.author = author;
            this.bookUrl = bookUrl;
            this.chapterUrl = chapterUrl;
            this.content = content;
        }

        @Override
        public void run() {
            // The chapter URL is turned into the cache file name the chapter is stored under.
            String fileName = BookCache.toCacheFileName(this.chapterUrl);
            BookCache.writeCache(
                    TigerApplication.getInstance().getApplicationContext(),
                    this.bookName,
                    this.author,
                    fileName,
                    this.content
            );

            // Called only after writeCache has returned, on the same worker thread.
            DefaultChapterController.getInstance()
                    .refreshChapter(this.bookName,
                    this.author,
                    this.bookUrl,
                    this.chapterUrl
            );
        }
    }

}
