/*
 * Drives keyword searches by name and by author. A listener registered on ReaderLogger records
 * each found book as "name/author" and each finish event's flag. A test starts a search, waits for
 * the expected books, calls resume, then waits for the finish event. The concurrent collections
 * let the listener add entries from other threads while the test polls them, and the set counts a
 * book that is found twice only once. tearDown removes the listener and cancels the search, so
 * nothing carries into the next test.
 */
package com.norvarix.tigerreader.search;

import static org.junit.Assert.assertEquals;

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
 * book-site stand-in (2 results a page).
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {
    private final Set<String> found = new ConcurrentSkipListSet<>();
    private final List<Boolean> finished = new CopyOnWriteArrayList<>();
    /**
     * Only the two event types are registered, so any event other than SEARCH_BOOK_FOUND is
     * treated as SEARCH_FINISHED, whose first argument is a Boolean.
     */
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
        ReaderLogger.getInstance().addListener(EventType.SEARCH_BOOK_FOUND, listener);
        ReaderLogger.getInstance().addListener(EventType.SEARCH_FINISHED, listener);
    }

    @After
    public void tearDown() {
        ReaderLogger.getInstance().removeListener(EventType.SEARCH_BOOK_FOUND, listener);
        ReaderLogger.getInstance().removeListener(EventType.SEARCH_FINISHED, listener);
        SearchManager.getInstance().cancel();
    }

    @Test
    public void searchByNameFindsABookThatOnlyQiuxiaoshuoHolds() {
        // That site's search rule puts the keyword into its address unescaped.
        SearchManager.getInstance().startSearch("凡人", SearchFilter.SEARCH_FILTER_NAME);
        Waits.until("the book", () -> found.contains("凡人修仙传/忘语"));
        // resume is called only after the expected book has arrived. The wait that follows expects
        // the search to run on to its finish event.
        SearchManager.getInstance().resume();
        Waits.until("the end of the search", () -> !finished.isEmpty());

        // The search must finish exactly once, with true, and "凡人" must match no other book.
        assertEquals(List.of(true), finished);
        assertEquals(Set.of("凡人修仙传/忘语"), found);
    }

    @Test
    public void searchByAuthorFindsThatAuthorsBooks() {
        SearchManager.getInstance().startSearch("天蚕土豆", SearchFilter.SEARCH_FILTER_AUTHOR);
        // The test waits for at least two books before resuming. The final assert then requires
        // exactly these two, so any other match fails the test.
        Waits.until("the author's books", () -> found.size() >= 2);
        SearchManager.getInstance().resume();
        Waits.until("the end of the search", () -> !finished.isEmpty());

        assertEquals(Set.of("斗破苍穹/天蚕土豆", "武动乾坤/天蚕土豆"), found);
    }
}
