/*
 * Downloads the chapters of a whole book in parallel as a started service. Each start intent names
 * a book, its source and a list of chapter URLs. One fetch task per URL is queued on a fixed pool
 * created in onCreate, and each task hands the fetched text to the chapter controller. Tasks from
 * several start commands share the same pool and finish in no fixed order.
 */
package com.norvarix.tigerreader.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;
import com.norvarix.tigerreader.fetch.reader.DefaultChapterController;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 利用线程池全本下载
 */
public class PullFullParallelService extends Service {

    private ThreadPoolExecutor executor;

    public PullFullParallelService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Core and maximum are both 6 and the queue is unbounded, so at most six threads run and
        // extra tasks wait. The 30-second keep-alive only applies to threads beyond the core
        // count, so it does not shrink this pool.
        this.executor = new ThreadPoolExecutor(6,
                6,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
    }

    @Override
    public void onDestroy() {
        // shutdownNow drops queued fetches and interrupts running ones, so a stopped service
        // abandons the rest of the book.
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent and so nothing to fetch.
        if(intent == null) {
            return START_STICKY;
        }
        String bookName = intent.getStringExtra("book_name");
        String bookAuthor = intent.getStringExtra("book_author");
        String bookSource = intent.getStringExtra("book_source");
        String bookUrl = intent.getStringExtra("book_url");
        ArrayList<String> chapterUrlList = intent.getStringArrayListExtra(
                "chapter_url_list"
        );

        /* 并发爬虫 */
        BookSource source = SourceFactory.getSource(bookSource);

        if(source != null) {
            for(String url : chapterUrlList) {
                ChapterFetchTask task = new ChapterFetchTask(source,
                        url,
                        bookName,
                        bookAuthor,
                        bookUrl
                );
                this.executor.submit(task);
            }
        }

        // START_STICKY asks the system to recreate the service if its process is killed; the
        // queued tasks live only in this process and are not kept across that.
        return START_STICKY;
    }

    private class ChapterFetchTask implements Runnable {

        private BookSource source;
        private String chapterUrl;
        private String bookName;
        private String author;
        private String bookUrl;

        ChapterFetchTask(BookSource source,
                         String chapterUrl,
                         String bookName,
                         String author,
                         String bookUrl) {
            this.source = source;
            this.chapterUrl = chapterUrl;
            this.bookName = bookName;
            this.author = author;
            this.bookUrl = bookUrl;
        }

        @Override
        public void run() {
            String content = source.getChapterContent(this.chapterUrl);
            // A null result skips the chapter silently; it is not retried.
            if(content != null) {
                DefaultChapterController.getInstance().startDownload(bookName,
                        author,
                        bookUrl,
                        chapterUrl,
                        content
                );
            }
        }
    }
}
