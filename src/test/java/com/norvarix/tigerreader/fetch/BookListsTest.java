package com.norvarix.tigerreader.fetch;

import static com.norvarix.booksite.BookSiteServer.PIAOTIAN;
import static com.norvarix.booksite.BookSiteServer.QIUXIAOSHUO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.events.bus.EventListener;
import com.norvarix.booksite.BookSiteServer;
import com.norvarix.booksite.BookSiteServer.Book;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.category.CategoryCache;
import com.norvarix.tigerreader.fetch.rank.BookRankManager;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Rank and category lists paged to their end, as RankBooksActivity and CategorySortBooksActivity
 * page them, against the book-site stand-in (2 books a page). The other sites in those lists answer
 * 404 and must not stop the two stand-in sites.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    private BookSiteServer server;
    /**
     * Gets the first argument of every RANK_FINISHED or CATEGORY_LOADED post, which is the rank
     * type or category; it is written by the listener and read by the polling loop.
     */
    private final List<Object> ended = new CopyOnWriteArrayList<>();
    private final EventListener listener = (id, args) -> ended.add(args[0]);

    @Before
    public void setUp() {
        server = BookSiteServer.startShared();
        // Both ids also serve as the failure events for their lists, so a failed list also ends
        // the wait.
        ReaderLogger.getInstance().addListener(EventType.RANK_FINISHED, listener);
        ReaderLogger.getInstance().addListener(EventType.CATEGORY_LOADED, listener);
    }

    @After
    public void tearDown() {
        // The bus is static and outlives the test, so leaving the listener registered would keep
        // it receiving later tests' events.
        ReaderLogger.getInstance().removeListener(EventType.RANK_FINISHED, listener);
        ReaderLogger.getInstance().removeListener(EventType.CATEGORY_LOADED, listener);
    }

    @Test
    public void rankListPagesThroughBothSitesToItsEndWithEachBooksDetails() {
        String rank = "RANK_TYPE_ALL_VISIT";
        BookRankManager ranks = BookRankManager.getInstance();
        // Clears earlier pages of this rank so paging starts from the first page.
        ranks.resetRank(rank);
        Set<String> expected = listed(b -> b.ranks.contains(rank), PIAOTIAN, QIUXIAOSHUO);
        // Passes the manager's live list, which fills up while paging and is polled for its size
        // afterwards.
        List<BookObject> books = loadToEnd(rank, () -> ranks.isIdle(rank), () -> ranks.loadNextPage(rank),
                ranks.getBooks(rank), expected.size());

        assertEquals(expected, names(books));
        // The detail refresh (BookDetailTask) filled in what each site's info page holds.
        assertDetails(find(books, "武动乾坤"), PIAOTIAN);
        assertDetails(find(books, "凡人修仙传"), QIUXIAOSHUO);
    }

    @Test
    public void categoryListPagesToItsEnd() {
        String category = "CATEGORY_SORT_CHINESE_FANTASY";
        CategoryCache categories = CategoryCache.getInstance();
        // Clears earlier pages of this category so paging starts from the first page.
        categories.resetCategory(category);
        // Of the two stand-in sites only piaotian is in the category site list.
        Set<String> expected = listed(b -> b.categories.contains(category), PIAOTIAN);
        List<BookObject> books = loadToEnd(category, () -> categories.isIdle(category),
                () -> categories.loadCategory(category), categories.getBooks(category), expected.size());

        assertEquals(expected, names(books));
    }

    /**
     * Asks for the next page whenever no book detail is loading, until the list reports its end and
     * its details are in (a book joins the list just after its detail task stops counting as busy).
     */
    private List<BookObject> loadToEnd(String key, BooleanSupplier idle, Runnable nextPage, List<BookObject> books, int count) {
        // Remembers how many requests the server had seen, so the later check looks only at
        // requests made during this run.
        int asked = server.requests().size();
        Waits.until("the end of " + key, () -> {
            // Once this key's end event has arrived, the wait finishes only when the list is idle
            // again, so detail work that is still running is not cut off.
            if (ended.contains(key)) {
                return idle.getAsBoolean();
            }
            // A next page is asked for only while idle, so at most one page load is in flight at a
            // time.
            if (idle.getAsBoolean()) {
                nextPage.run();
            }
            return false;
        });
        // If expected holds 5 entries, this waits until at least 5 books have joined the list,
        // which covers books whose detail finished after the end event.
        Waits.until("every book of " + key, () -> books.size() >= count);
        assertTrue("another site was asked (and answered 404)", server.requests().subList(asked, server.requests().size())
                .stream().anyMatch(url -> !url.startsWith("http://" + PIAOTIAN) && !url.startsWith("http://" + QIUXIAOSHUO)));
        return books;
    }

    /** Name/author of each book the data lists under a key on any of the given sites. */
    private static Set<String> listed(Predicate<Book> listed, String... sites) {
        return BookSiteServer.books().stream().filter(b -> listed.test(b) && b.sites.stream().anyMatch(List.of(sites)::contains))
                .map(b -> b.name + "/" + b.author).collect(Collectors.toSet());
    }

    /**
     * Fails when two objects share a name and author, because the same book from two sites must be
     * merged into one object.
     */
    private static Set<String> names(List<BookObject> books) {
        List<String> names = books.stream().map(b -> b.getBookName() + "/" + b.getBookAuthor()).collect(Collectors.toList());
        assertEquals("one object per book: " + names, books.size(), Set.copyOf(names).size());
        return Set.copyOf(names);
    }

    private static BookObject find(List<BookObject> books, String name) {
        // Throws NoSuchElementException if the name is not in the list.
        return books.stream().filter(b -> b.getBookName().equals(name)).findFirst().orElseThrow();
    }

    private static void assertDetails(BookObject book, String site) {
        // Matches the server's data by name alone, so it assumes the name is unique among the
        // server's books.
        Book data = BookSiteServer.books().stream().filter(b -> b.name.equals(book.getBookName())).findFirst().orElseThrow();
        BookSourcedData source = book.findCurrentSourceData();
        assertEquals(data.author, book.getBookAuthor());
        assertEquals(data.intro, book.getBookDesc());
        assertEquals(data.infoUrl(site), source.getBookUrl());
        assertEquals(data.chapterListUrl(site), source.getChapterListUrl());
        // Only the host and the file name are fixed; any path may lie between them.
        assertTrue(book.getCoverImageUrl(), book.getCoverImageUrl().matches("http://" + site + "/.*/" + data.cover));
        assertEquals(data.updated, source.getLastUpdateTime());
        // Only the piaotian pages carry a status and a word count, shown as the word number
        // followed by 字.
        if (site.equals(PIAOTIAN)) {
            assertEquals(data.status, source.getUpdateStatus());
            assertEquals(data.words() + "字", source.getTotalWordCount());
        } else {
            // QiuxiaoshuoSource has no status or word-count rule.
            assertNull(source.getUpdateStatus());
            assertNull(source.getTotalWordCount());
        }
    }
}
