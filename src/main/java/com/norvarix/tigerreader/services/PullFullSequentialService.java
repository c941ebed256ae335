/*
 * Downloads a whole book one chapter at a time on the IntentService worker thread, fetching each
 * URL in list order and handing non-null text to the chapter controller. Further intents wait
 * until the current one is done.
 */
package com.norvarix.tigerreader.services;

import android.app.IntentService;
import android.content.Intent;

import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;
import com.norvarix.tigerreader.fetch.reader.DefaultChapterController;

import java.util.ArrayList;

public class PullFullSequentialService extends IntentService {

    /**
     * The no-argument constructor lets the system create the service; the name becomes the worker
     * thread's name.
     */
    public PullFullSequentialService() {
        super("pull_full_book");
    }

    public PullFullSequentialService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String bookName = intent.getStringExtra("book_name");
        String bookAuthor = intent.getStringExtra("book_author");
        String bookSource = intent.getStringExtra("book_source");
        String bookUrl = intent.getStringExtra("book_url");
        ArrayList<String> chapterUrlList = intent.getStringArrayListExtra(
                "chapter_url_list");

        /* 同步爬虫 */
        BookSource source = SourceFactory.getSource(bookSource);

        if(source != null) {
            for(String url : chapterUrlList) {
                String content = source.getChapterContent(url);
                // Chapters whose fetch returns null are skipped.
                if(content != null) {
                    DefaultChapterController.getInstance().startDownload(bookName, bookAuthor, bookUrl, url, content);
                }
            }
        }
    }
}
