package com.norvarix.tigerreader.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.events.bus.EventListener;
import com.norvarix.booksite.BookSiteServer;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.search.filter.SearchFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keyword searches through SearchManager, driven as SearchBookResultActivity drives it, against the
 * book-site stand-in (2 results a page). Under the JVM only piaotian answers a Chinese keyword:
 * qiuxiaoshuo's search sends it raw in the URL, which the stand-in's HTTP server refuses (400).
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {
    private final Set<String> found = new ConcurrentSkipListSet<>();
    private final List<Boolean> finished = new CopyOnWriteArrayList<>();
    private final EventListener listener = (id, args) -> {
        if (id == EventType.SEARCH_BOOK_FOUND) {
            BookObject book = (BookObject) args[0];
            found.add(book.getBookName() + "/" + book.getBookAuthor());
        } else {
            finished.add((Boolean) args[0]);
        }
    };

    @Before
    public void setUp() {
        BookSiteServer.startShared();
        ReaderLogger.getInstance().logEvent(EventType.SEARCH_BOOK_FOUND, listener);
        ReaderLogger.getInstance().logEvent(EventType.SEARCH_FINISHED, listener);
    }

    @After
    public void tearDown() {
        ReaderLogger.getInstance().logEntry(EventType.SEARCH_BOOK_FOUND, listener);
        ReaderLogger.getInstance().logEntry(EventType.SEARCH_FINISHED, listener);
        SearchManager.getInstance().cancel();
    }

    @Test
    public void searchByNameFindsTheMatchingBooksPageByPage() {
        SearchManager.getInstance().startSearch("苍穹", SearchFilter.SEARCH_FILTER_NAME);
        Waits.until("the first page of results", () -> found.size() >= 2);
        // The list scrolled to its end asks for more: first the queued next page, then the next site
        // group. (Under load the loader's own timer may have fetched the next page already.)
        SearchManager.getInstance().resume();
        Waits.until("the second page", () -> found.size() >= 3);
        SearchManager.getInstance().resume();
        Waits.until("the end of the search", () -> !finished.isEmpty());

        assertEquals(List.of(true), finished);
        assertEquals(Set.of("斗破苍穹/天蚕土豆", "斗破苍穹/风中一叶", "苍穹神剑/风中一叶"), found);
    }

    @Test
    public void searchByAuthorFindsThatAuthorsBooks() {
        SearchManager.getInstance().startSearch("天蚕土豆", SearchFilter.SEARCH_FILTER_AUTHOR);
        Waits.until("the author's books", () -> found.size() >= 2);
        SearchManager.getInstance().resume();
        Waits.until("the end of the search", () -> !finished.isEmpty());

        assertEquals(Set.of("斗破苍穹/天蚕土豆", "武动乾坤/天蚕土豆"), found);
    }

    @Test
    public void searchForAnUnknownKeywordFinishesWithNoBooks() {
        SearchManager.getInstance().startSearch("无此书名", SearchFilter.SEARCH_FILTER_ALL);
        Waits.until("the end of the search", () -> !finished.isEmpty());

        assertEquals(List.of(false), finished);
        assertTrue(found.isEmpty());
    }
}
