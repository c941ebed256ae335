/*
 * Drives ChapterLoader and BookDataLoader against the shared book-site server and checks the
 * results through a message callback and the event bus. The callback stores each message's what
 * and obj values in arrival order. next waits for the first message that arrives after it is
 * called and returns it.
 */
package com.norvarix.tigerreader.fetch;

import static com.norvarix.booksite.BookSiteServer.PIAOTIAN;
import static com.norvarix.booksite.BookSiteServer.QIUXIAOSHUO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.events.bus.EventListener;
import com.common.messaging.MessageCallback;
import com.norvarix.booksite.BookSiteServer;
import com.norvarix.booksite.BookSiteServer.Book;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** A shelf book's chapters and further sources, fetched from the book-site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookReadingTest {
    private BookSiteServer server;
    private final List<Object[]> messages = new CopyOnWriteArrayList<>();
    /**
     * Only what and obj are kept; the two int arguments are dropped.
     */
    private final MessageCallback callback = (what, arg1, arg2, obj) -> messages.add(new Object[]{what, obj});

    @Before
    public void setUp() {
        server = BookSiteServer.startShared();
    }

    /**
     * Matches on both name and author, because the data holds two books with the same name.
     */
    private static Book book(String name, String author) {
        return BookSiteServer.books().stream().filter(b -> b.name.equals(name) && b.author.equals(author)).findFirst().orElseThrow();
    }

    /** The book as the shelf holds it: one source, with its book and chapter list addresses. */
    private static BookObject shelfBook(Book data, String site, String sourceKey) {
        List<BookSourcedData> sources = new ArrayList<>();
        sources.add(new BookSourcedData(sourceKey, data.infoUrl(site), data.chapterListUrl(site), null, BookSourcedData.SOURCE_STATE_GOOD));
        return new BookObject(data.name, data.author, data.intro, data.infoUrl(site), sources);
    }

    private Object[] next(String what) {
        // Takes the message count at call time, so the returned message is the one at that index,
        // the first after the call.
        int seen = messages.size();
        Waits.until(what, () -> messages.size() > seen);
        return messages.get(seen);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chapterListAndChapterTextWithoutTheSiteNotice() {
        Book data = book("武动乾坤", "天蚕土豆");
        BookObject book = shelfBook(data, PIAOTIAN, "www.piaotian.net");

        // The first int is echoed back as the message's what, and the list is at index 2 of the
        // obj array.
        ChapterLoader.loadChapterList(callback, 3, 4, book);
        Object[] list = next("the chapter list");
        assertEquals(3, list[0]);
        List<RawChapter> chapters = (List<RawChapter>) ((Object[]) list[1])[2];
        assertEquals(data.chapters.stream().map(c -> c.title).collect(Collectors.toList()),
                chapters.stream().map(RawChapter::getName).collect(Collectors.toList()));

        // Fetches the chapter at index 1 by its listed url; the reply uses what 1 and holds the
        // text at index 2 of obj.
        ChapterLoader.loadChapterContent(callback, 1, 2, book, 1, chapters.get(1).getUrl());
        Object[] content = next("the chapter text");
        assertEquals(1, content[0]);
        String text = (String) ((Object[]) content[1])[2];
        // Each line of the source chapter must appear somewhere in the text, in any order and with
        // any surrounding whitespace.
        for (String line : data.chapters.get(1).lines) {
            assertTrue(text, text.contains(line));
        }
        // Every piaotian chapter page carries the site's notice line, which PiaotianSource filters out.
        assertFalse(text, text.contains("飘天文学网") || text.contains("www.piaotian.net"));
    }

    @Test
    public void fetchSourcesAddsTheSameBookFromTheOtherSiteOnly() {
        Book data = book("斗破苍穹", "天蚕土豆");
        Book sameName = book("斗破苍穹", "风中一叶");
        // Starts from the qiuxiaoshuo copy, so that piaotian's results also hold a book of the same
        // name by another author, which is not added.
        BookObject book = shelfBook(data, QIUXIAOSHUO, "www.qiuxiaoshuo.com");
        List<Object> added = new CopyOnWriteArrayList<>();
        // Records only the event id, so the size of this list counts SOURCE_ADDED posts.
        EventListener listener = (id, args) -> added.add(id);
        ReaderLogger.getInstance().addListener(EventType.SOURCE_ADDED, listener);
        try {
            BookDataLoader.fetchSourcesForBook(book);
            // Waiting for the request to the same-name book's page ensures that book was examined
            // before the result is checked.
            Waits.until("the piaotian copy and the same-name book's page",
                    () -> !added.isEmpty() && server.requests().contains(sameName.infoUrl(PIAOTIAN)));
            // Waits another 300 ms of wall-clock time so that a wrongly added source would have
            // time to show up.
            long settled = System.currentTimeMillis() + 300;
            Waits.until("the same-name book's details", () -> System.currentTimeMillis() > settled);
        } finally {
            // Removed in finally, so a timed-out wait does not leave the listener on the static
            // bus.
            ReaderLogger.getInstance().removeListener(EventType.SOURCE_ADDED, listener);
        }

        assertEquals(1, added.size());
        List<BookSourcedData> sources = book.getSourcedDataList();
        // The new source is appended after the original qiuxiaoshuo source, at index 1.
        assertEquals(2, sources.size());
        assertEquals("www.piaotian.net", sources.get(1).getBookSource());
        assertEquals(data.infoUrl(PIAOTIAN), sources.get(1).getBookUrl());
        assertEquals(data.chapterListUrl(PIAOTIAN), sources.get(1).getChapterListUrl());
    }
}
