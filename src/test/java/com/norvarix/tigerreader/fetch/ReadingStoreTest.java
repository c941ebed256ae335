/*
 * Checks that the shelf, the SQLite repository and the chapter controller keep book data across a
 * singleton reset, which stands in for an app restart. Each test resets the singletons and uses
 * the first book of the server's data. A test that stops the shared server relies on the start
 * call after each test to bring it back for the next one.
 */
package com.norvarix.tigerreader.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.norvarix.booksite.BookSiteServer;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.bookdata.BookDataFactory;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.fetch.reader.ChapterController;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** The shelf, the SQLite store and the chapter controller, against the book-site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStoreTest {

    private BookSiteServer site;
    private Context context;
    private BookSiteServer.Book data;

    @Before
    public void setUp() {
        site = BookSiteServer.startShared();
        // Runs before TigerApplication.getInstance so the shelf and controller are rebuilt against
        // this test's fresh database.
        Singletons.reset();
        context = TigerApplication.getInstance();
        data = BookSiteServer.books().get(0);
    }

    @After
    public void restartSite() {
        BookSiteServer.startShared();
    }

    private BookObject copyOn(String site, String hostKey) {
        // Builds a single-source book from the host key and this book's urls; the four trailing
        // fields are left null.
        return new BookObject(new RawBook(hostKey, data.name, data.infoUrl(site), data.chapterListUrl(site),
                data.author, data.intro, null, null, null, null));
    }

    private BookObject piaotianCopy() {
        return copyOn(BookSiteServer.PIAOTIAN, "www.piaotian.net");
    }

    /**
     * Stores the book, opens it in the shared controller and waits until its chapter list is
     * loaded.
     */
    private BookObject openedBook() {
        BookObject book = piaotianCopy();
        BookRepository.getInstance().addBook(book);
        ChapterControllerFactory.getInstance().openBook(book, false);
        Waits.until("the chapter list", () -> ChapterControllerFactory.getInstance().hasChapters());
        return book;
    }

    @Test
    public void shelvedBookIsStoredWithItsOtherSourceAndRemovalClearsItsText() {
        BookObject book = piaotianCopy();
        // Adding to the shelf makes the app look for the same book on the other site, and the
        // result is appended as a second source.
        BookShelf.getInstance().addBook(book);
        Waits.until("the copy on the other site", () -> book.getSourcedDataList().size() == 2);
        assertEquals("www.qiuxiaoshuo.com", book.getSourcedDataList().get(1).getBookSource());
        assertEquals(data.infoUrl(BookSiteServer.QIUXIAOSHUO), book.getSourcedDataList().get(1).getBookUrl());

        Waits.until("both sources stored", () -> BookRepository.getInstance().getBooks().size() == 1
                && BookRepository.getInstance().getBooks().get(0).getSourcedDataList().size() == 2);
        // Resetting forces the shelf to rebuild from the database, so findBook proves both sources
        // were stored.
        Singletons.reset();
        BookObject stored = BookShelf.getInstance().findBook(data.name, data.author);
        assertEquals(2, stored.getSourcedDataList().size());
        ChapterController controller = ChapterControllerFactory.getInstance();
        controller.openBook(stored, false);
        Waits.until("the chapter list", controller::hasChapters);
        controller.requestContent(stored, 0);
        Waits.until("the first chapter's text", () -> controller.getChapter(context, 0) != null);
        String secondChapter = controller.getChapters(context).get(1).getUrl();
        // The text of chapter 1 is requested but not waited for, so its answer arrives after the
        // book is removed.
        controller.requestContent(stored, 1);

        // The closed book's chapters go with it, and its text that arrives later is dropped.
        BookShelf.getInstance().removeBook(stored);
        // Checked right after removal, before any wait, so the controller drops the chapters at
        // once.
        assertNull(controller.getChapter(context, 1));
        // Also waits until the server has received the chapter 1 request, so the late answer
        // really exists.
        Waits.until("the book's rows gone", () -> BookRepository.getInstance().getBooks().isEmpty()
                && BookRepository.getInstance().getChapters(context, stored.getBookUrl()).isEmpty()
                && site.requests().contains(secondChapter));
        // Gives the answer 300 ms to arrive; the controller's chapter list must still be empty
        // afterwards.
        long answered = System.currentTimeMillis() + 300;
        Waits.until("the second chapter's answer", () -> System.currentTimeMillis() > answered);
        assertTrue(controller.getChapters(context).isEmpty());
        assertTrue(BookShelf.getInstance().getBooks().isEmpty());
        // A second reset shows that removing the book also deleted its stored rows.
        Singletons.reset();
        assertNull(BookShelf.getInstance().findBook(data.name, data.author));
    }

    @Test
    public void openedBookStoresChaptersAndTextThatASecondReadTakesFromTheStore() {
        BookObject book = openedBook();
        ChapterController controller = ChapterControllerFactory.getInstance();
        assertEquals(data.chapters.size(), controller.getChapters(context).size());
        Waits.until("the stored chapter list", () ->
                BookRepository.getInstance().getChapters(context, book.getBookUrl()).size() == data.chapters.size());

        controller.requestContent(book, 1);
        Waits.until("the second chapter's text", () -> controller.getChapter(context, 1) != null);
        assertTrue(controller.getChapter(context, 1).getText().contains(data.chapters.get(1).lines.get(0)));

        // With the server stopped and the singletons reset, anything the reopened controller shows
        // must come from the store.
        site.stop();
        Singletons.reset();
        ChapterController reopened = ChapterControllerFactory.getInstance();
        reopened.openBook(book, false);
        // Checked straight after openBook with no wait, so the stored chapter list is loaded
        // during the call.
        assertEquals(data.chapters.size(), reopened.getChapters(context).size());
        Waits.until("the stored text", () -> reopened.getChapter(context, 1) != null);
        assertTrue(reopened.getChapter(context, 1).getText().contains(data.chapters.get(1).lines.get(1)));
        // Chapter 2 was never fetched and the server is down, so it stays null.
        assertNull(reopened.getChapter(context, 2));
    }

    @Test
    public void aListThatArrivesAfterAnotherBookWasOpenedIsStoredButNotShown() {
        BookObject first = piaotianCopy();
        BookSiteServer.Book firstData = data;
        // Switches data to the second book, so piaotianCopy now builds the second book and the
        // later checks use its chapter list.
        data = BookSiteServer.books().get(1);
        BookObject second = piaotianCopy();
        ChapterController controller = ChapterControllerFactory.getInstance();
        controller.openBook(first, false);
        // Opened straight after the first book without waiting, so the first book's list arrives
        // while the second is open.
        controller.openBook(second, false);
        Waits.until("both lists stored", () ->
                BookRepository.getInstance().getChapters(context, first.getBookUrl()).size() == firstData.chapters.size()
                && BookRepository.getInstance().getChapters(context, second.getBookUrl()).size() == data.chapters.size());
        // The controller shows only the most recently opened book's chapters, even though both
        // lists were stored.
        assertEquals(data.chapters.stream().map(c -> c.title).collect(Collectors.toList()),
                controller.getChapters(context).stream().map(ChapterObject::getTitle).collect(Collectors.toList()));
    }

    @Test
    public void progressSavedThroughBookDataComesBackFromTheRepository() {
        BookObject book = piaotianCopy();
        // A book with no saved progress reads as chapter 0, position 0.
        assertEquals(Pair.create(0, 0), BookRepository.getInstance().getReadProgress(book));
        BookDataFactory.createProgressSaver(context).saveProgress(book, 2, 150);
        BookDataFactory.createProgressSaver(context).saveProgress(book, 1, 40);
        // Saves are not synchronous; waiting for chapter 1 shows that the later save replaced the
        // earlier one rather than being kept beside it.
        Waits.until("the progress row", () -> BookRepository.getInstance().getReadProgress(book).first == 1);
        assertEquals(Pair.create(1, 40), BookRepository.getInstance().getReadProgress(book));
    }
}
