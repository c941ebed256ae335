/*
 * Starts chapter-list and chapter-content tasks for a book's source site and reports each outcome
 * to a MessageCallback through ControlRequest. Success is tagged with successWhat, and both the
 * empty and the finished outcomes with lastWhat. A list result carries {book source, book URL, raw
 * chapters}, passing the raw chapters on as fetched.
 */
package com.norvarix.tigerreader.fetch;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.StringRegistry;
import com.norvarix.tigerreader.dataRaw.task2.ChapterContentTask;
import com.norvarix.tigerreader.dataRaw.task2.ChapterListTask;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.models.BookObject;

import java.util.List;

public class ChapterLoader {

    public static void loadChapterList(MessageCallback messageCallback,
                                       final int successWhat, final int lastWhat,
                                       BookObject bookObject) {
        new ChapterListTask(bookObject.getBookSource(), new ChapterListTask.ChapterListListener() {

            @Override
            public void onResult(List<RawChapter> rawChapters) {
                new ControlRequest(successWhat,
                        new Object[]{bookObject.getBookSource(), bookObject.getBookUrl(), rawChapters},
                        messageCallback).send(0, 0);
            }

            @Override
            public void onEmpty() {
                // onEmpty and onFinish send the same lastWhat with null data, so the receiver
                // cannot tell them apart.
                new ControlRequest(lastWhat, null, messageCallback).send(0, 0);
            }

            @Override
            public void onFinish() {
                new ControlRequest(lastWhat, null, messageCallback).send(0, 0);
            }

        }, bookObject.getChapterListUrl()).start();
    }

    public static void loadChapterContent(MessageCallback messageCallback,
                                          final int successWhat, final int lastWhat,
                                          final BookObject bookObject, final int chapterIndex,
                                          String contentUrl) {
        // When the content URL is already in StringRegistry, no task runs and no message of either
        // kind is sent.
        if(!StringRegistry.getInstance().contains(contentUrl)) {
            new ChapterContentTask(bookObject.getBookSource(), new ChapterContentTask.ContentListener() {
                @Override
                public void onResult(String content) {
                    // chapterIndex travels back unchanged so the handler can match the content to
                    // the request that asked for it.
                    new ControlRequest(successWhat, new Object[]{bookObject, chapterIndex, content},
                            messageCallback).send(0, 0);
                }

                @Override
                public void onEmpty() {
                    // onEmpty and onFinish both send lastWhat with {bookObject, chapterIndex} and
                    // no content.
                    new ControlRequest(lastWhat, new Object[]{bookObject, chapterIndex}, messageCallback).send(0, 0);
                }

                @Override
                public void onFinish() {
                    new ControlRequest(lastWhat, new Object[]{bookObject, chapterIndex}, messageCallback).send(0, 0);
                }
            }, contentUrl).start();
        }
    }
}
