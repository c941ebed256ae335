/*
 * Starts background tasks for a book and routes their results onward. loadChapters turns a fetched
 * chapter list into indexed ChapterObjects and posts them with the book to the given callback.
 * fetchSourcesForBook searches each source site the book does not yet use and adds matching books
 * as extra sources. saveChapters hands a chapter list to a lazily sent request whose callback
 * stores only chapters the repository lacks. Those callbacks hold the shared lock so their
 * check-and-store passes do not interleave.
 */
package com.norvarix.tigerreader.fetch;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.task.BookSearchTask;
import com.norvarix.tigerreader.dataRaw.task.BookTask;
import com.norvarix.tigerreader.dataRaw.task.ChapterListTask;
import com.norvarix.tigerreader.dataRaw.task.SourceSites;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.ArrayList;
import java.util.List;

public class BookDataLoader {

    private static final Object lock = new Object();

    /**
     * 从网站获取章节信息
     */
    public static void loadChapters(MessageCallback messageCallback,
                                    final int what, final BookObject bookObject) {
        String siteKey = bookObject.getBookSource();
        ChapterListTask task = new ChapterListTask(siteKey, new ChapterListTask.ChapterListTaskCallback() {
            @Override
            public void onChapters(List<RawChapter> rawChapters) {
                // A chapter's position in the fetched list becomes its index, so the first one
                // returned is index 0. Its content starts null and its last flag false.
                List<ChapterObject> chapterObjects = new ArrayList<>();
                for (int i = 0 ; i < rawChapters.size () ; ++i) {
                    RawChapter currentRaw = rawChapters.get(i);
                    ChapterObject chapterObject = new ChapterObject(i,currentRaw.getUrl(),currentRaw.getName(),null,false);
                    chapterObjects.add(chapterObject);
                }

                // The params are {bookObject, chapterObjects} in that order, and whatever handles
                // this what value must unpack them the same way.
                new ControlRequest(what,new Object[] {bookObject,chapterObjects},messageCallback).sendToBackground(0,0);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onFinish() {
            }
        }, bookObject.getChapterListUrl());

        task.start();
    }

    public static void fetchSourcesForBook(BookObject bookObject) {
        List<String> sitesUsing = new ArrayList<>();

        for (BookSourcedData data : bookObject.getSourcedDataList()) {
            sitesUsing.add(data.getBookSource());
        }

        // Only sites missing from the book's current sources are searched, so a site the book
        // already uses is not queried here.
        List<String> sourcesNeeds = SourceSites.getMissingSites(sitesUsing);

        for (final String sourceName : sourcesNeeds) {
            BookSearchTask task = new BookSearchTask(sourceName, new BookSearchTask.BookSearchTaskCallback() {
                @Override
                public void onResults(ArrayList<RawBook> rawBooks) {
                    // For each site, at most the first three search results are fetched in full.
                    for (int i = 0; i < rawBooks.size() && i < 3; ++i) {
                        RawBook rawBook = rawBooks.get(i);

                        BookTask bookTask = new BookTask(rawBook.getBookSource(), new BookTask.BookTaskCallback() {
                            @Override
                            public void onBook(RawBook rawBook) {
                                // This rawBook is the fully fetched book, shadowing the search
                                // result of the same name. It is added only when both its name and
                                // author equal the book's exactly.
                                if(rawBook.getBookName().equals(bookObject.getBookName())
                                        && rawBook.getBookAuthor().equals(bookObject.getBookAuthor())) {
                                    // The source goes into the in-memory book and into the
                                    // repository, and the addition is logged.
                                    bookObject.addSource(rawBook);
                                    BookRepository.getInstance().addSource(bookObject, new BookSourcedData(rawBook));
                                    ReaderLogger.getInstance().log(EventType.SOURCE_ADDED);
                                }
                            }
                        }, rawBook);

                        bookTask.start();
                    }
                }
            }, bookObject.getBookName());

            task.start();
        }
    }

    /**
     * 保存章节信息
     */
    public static void saveChapters(String bookUrl, List<ChapterObject> chapterObjects) {
        MessageCallback callback = new MessageCallback() {

            @Override
            public void onMessage(int id, int what, int arg1, Object obj) {
                // The params must be {bookUrl, chapterObjects}, in the order built below. This
                // bookUrl shadows the method parameter and holds the same value.
                Object[] params = (Object[]) obj;
                String bookUrl = (String) params[0];
                List<ChapterObject> chapterObjects = (List<ChapterObject>) params[1];

                synchronized (lock) {
                    // 直接遍历保存
                    for (ChapterObject chapterObject : chapterObjects) {
                        // Chapters whose url the repository already has for this book are skipped,
                        // so repeated saves do not cache them again.
                        if (!BookRepository.getInstance().hasChapter(bookUrl, chapterObject.getUrl())) {
                            BookRepository.getInstance().cacheChapter(bookUrl, chapterObject, true);
                        }
                    }
                }
            }
        };

        new SendRequest(0, new Object[]{bookUrl, chapterObjects}, callback).sendToLazy(0, 0);
    }
}
