/*
 * Robolectric tests of reading itself, opened as the shelf and the choose-source screen open it.
 * They turn pages by tap and swipe, reopen at the saved place, use the catalogue, change source,
 * and show the error dialog when the server stops answering. One reader controller and its pager
 * are held in fields. launch attaches a listener that mirrors the pager's scroll state, and settle
 * drives computeScroll until that state is idle, so every turn has finished before the page is
 * read. Page content comes from the current fragment's view, fetched by field name.
 */
package com.norvarix.tigerreader.reader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarix.booksite.BookSiteServer;
import com.norvarix.booksite.BookSiteServer.Chapter;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.activities.ChooseBookSourceActivity;
import com.norvarix.tigerreader.activities.tiger.mvps.TigerActivity;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.SourceDialog;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.PageObject;
import com.norvarix.tigerreader.models.RowObject;
import com.norvarix.tigerreader.requests.ControlRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reader opened the way the shelf and the choose-source screen open it, against the book-site
 * stand-in. The reader measures text with Paint, hence native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    /**
     * Tap positions as fractions of the pager width: the left side turns back, the right side
     * turns forward, and the middle opens the settings.
     */
    private static final float LEFT = 0.1f, MIDDLE = 0.5f, RIGHT = 0.9f;

    private BookSiteServer site;
    private BookSiteServer.Book data;
    private Chapter first;
    private ActivityController<TigerActivity> reader;
    private ViewPager pager;
    /**
     * Written only by the listener added in launch; its starting value of 0 equals
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;

    @Before
    public void setUp() {
        site = BookSiteServer.startShared();
        Singletons.reset();
        data = BookSiteServer.books().get(0);
        first = data.chapters.get(0);
    }

    @After
    public void tearDown() {
        // The reader is closed before the server is started again for the next test.
        close();
        BookSiteServer.startShared();
    }

    private BookObject shelve(String siteName, String hostKey) {
        BookObject book = new BookObject(new RawBook(hostKey, data.name, data.infoUrl(siteName),
                data.chapterListUrl(siteName), data.author, data.intro, null, null, null, null));
        BookShelf.getInstance().addBook(book);
        return book;
    }

    private BookObject shelve() {
        return shelve(BookSiteServer.PIAOTIAN, "www.piaotian.net");
    }

    private Intent readerIntent() {
        return new Intent(TigerApplication.getInstance(), TigerActivity.class)
                .putExtra("bookName", data.name).putExtra("bookAuthor", data.author);
    }

    /** Opens the book as BookRackFragment.onBookClick does. */
    private TigerActivity open(BookObject book) {
        // The chapter controller gets the book before the activity starts.
        ChapterControllerFactory.getInstance().openBook(book, false);
        return launch(readerIntent());
    }

    private TigerActivity launch(Intent intent) {
        // Overwrites the field, so tests close any open reader first, as the source tests do.
        reader = Robolectric.buildActivity(TigerActivity.class, intent).setup();
        pager = reader.get().findViewById(R.id.tiger_pager);
        // The listener is added after setup, so only scroll changes from later gestures are
        // mirrored.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
        return reader.get();
    }

    private TigerActivity read(BookObject book) {
        open(book);
        Waits.until("a page of text", () -> page() != null);
        return reader.get();
    }

    private void close() {
        if (reader != null) {
            reader.pause().stop().destroy();
            reader = null;
        }
    }

    /** The page the visible ArticleFragment handed to its HorizArticleView. */
    private PageObject page() {
        // Returns null until the adapter has pages, so this works as a wait condition.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // The view of the fragment the adapter gives for the current item; it stays null until
        // that fragment is laid out.
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return view == null ? null : (PageObject) Singletons.field(view.findViewById(R.id.fragment_article_article), "page");
    }

    private String title() {
        return String.join("", page().getPageTitle());
    }

    private String text() {
        StringBuilder text = new StringBuilder();
        for (RowObject row : page().getPageContent()) {
            text.append(row.getContent());
        }
        // Whitespace is stripped so a comparison with the source lines ignores indentation and the
        // breaks the layout adds.
        return strip(text.toString());
    }

    private String place() {
        return title() + " / " + text();
    }

    private static String strip(String text) {
        // Removes ASCII whitespace, the ideographic space U+3000 and the no-break space U+00A0.
        return text.replaceAll("[\\s\\u3000\\u00a0]", "");
    }

    /** Lets the pager's scroll run to its end, as frames would. */
    private void settle() {
        Waits.until("the pager at rest", () -> {
            // No frames are drawn, so each check advances the scroll by calling computeScroll
            // itself.
            pager.computeScroll();
            return scrollState == ViewPager.SCROLL_STATE_IDLE;
        });
    }

    private void touch(int action, long down, long at, float x) {
        // Every touch is at the vertical middle, so only x decides the tap region.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, pager.getHeight() / 2f, 0));
    }

    private void tap(float at) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, t, pager.getWidth() * at);
        touch(MotionEvent.ACTION_UP, t, t + 50, pager.getWidth() * at);
        settle();
    }

    /** A finger drawn from right to left across the page. */
    private void swipe() {
        long t = SystemClock.uptimeMillis();
        // The finger moves from 80% to 20% of the width in six steps 10 ms apart and lifts at 70
        // ms; on a 1000-pixel pager it passes 800, 700 and so on down to 200.
        touch(MotionEvent.ACTION_DOWN, t, t, pager.getWidth() * 0.8f);
        for (int step = 1; step <= 6; step++) {
            touch(MotionEvent.ACTION_MOVE, t, t + step * 10, pager.getWidth() * (0.8f - step * 0.1f));
        }
        touch(MotionEvent.ACTION_UP, t, t + 70, pager.getWidth() * 0.2f);
        settle();
    }

    /** Closes the reader once the progress saves already asked for are written. */
    private void closeWhenSaved() {
        AtomicBoolean done = new AtomicBoolean();
        // The request is queued behind earlier progress saves; its callback ignores its arguments
        // and only sets the flag.
        new ControlRequest(0, null, (what, arg1, arg2, obj) -> done.set(true)).sendToProgress(0, 0);
        Waits.until("the progress thread", done::get);
        close();
    }

    @Test
    public void shelvedBookOpensOnItsFirstPageAndTapsAndSwipesTurnThroughChapters() {
        read(shelve());
        assertEquals(first.title, title());
        assertTrue(text().startsWith(strip(first.lines.get(0))));

        List<String> pages = new ArrayList<>();
        // The cap of 20 turns stops the loop if the chapter never changes; the loop ends on the
        // first page of the next chapter.
        for (int turn = 0; title().equals(first.title) && turn < 20; turn++) {
            pages.add(text());
            // Taps and swipes alternate so that both gestures are shown to turn pages.
            if (turn % 2 == 0) {
                tap(RIGHT);
            } else {
                swipe();
            }
        }
        assertTrue("pages " + pages, pages.size() >= 3);
        // The pages joined back together must equal the whole first chapter, with nothing lost or
        // repeated at page breaks.
        assertEquals(strip(String.join("", first.lines)), String.join("", pages));
        Chapter second = data.chapters.get(1);
        assertEquals(second.title, title());
        assertTrue(text().startsWith(strip(second.lines.get(0))));
        // The chapter index counts from 0, so the second chapter is 1.
        assertEquals(1, reader.get().getCurrentChapter());

        // A left tap from a chapter's first page goes back to the previous chapter's last page.
        tap(LEFT);
        assertEquals(first.title, title());
        assertEquals(pages.get(pages.size() - 1), text());
        assertEquals(0, reader.get().getCurrentChapter());
    }

    @Test
    public void reopenedBookReturnsToTheChapterAndPageLeftEvenAfterTurningBack() {
        BookObject book = shelve();
        read(book);
        tap(RIGHT);
        // The place after one forward turn, checked again after the progress is written and the
        // book reopened.
        String place = place();
        closeWhenSaved();
        read(book);
        assertEquals(place, place());

        while (title().equals(first.title)) {
            tap(RIGHT);
        }
        // Going forward into chapter two and back again checks that a backward turn is saved too.
        tap(LEFT);
        place = place();
        assertTrue(place.startsWith(first.title));
        closeWhenSaved();
        read(book);
        assertEquals(place, place());
    }

    @Test
    public void middleTapOpensTheSettingsAndAChapterChosenInTheCatalogueOpens() {
        TigerActivity activity = read(shelve());
        String place = place();
        // A middle tap shows the settings and leaves the page unchanged.
        tap(MIDDLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_tiger_settings).getVisibility());
        assertEquals(place, place());

        activity.findViewById(R.id.activity_tiger_settings_catalogue_wrapper).performClick();
        View catalogue = activity.findViewById(R.id.tiger_reading_catalogue);
        ListView list = activity.findViewById(R.id.reading_catalogue_listview);
        // The catalogue is fully in view when its translation reaches 0 and a row exists for every
        // chapter.
        Waits.until("the catalogue in view", () -> catalogue.getTranslationX() == 0 && list.getChildCount() == data.chapters.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_book_catalogue_chapter_name)).getText().toString());
        }
        assertEquals(asList(first.title, data.chapters.get(1).title, data.chapters.get(2).title), names);

        // Position 2 is the third chapter.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Chapter third = data.chapters.get(2);
        Waits.until("the third chapter", () -> third.title.equals(title()));
        assertTrue(text().startsWith(strip(third.lines.get(0))));
        // After a choice the catalogue slides back out to a negative translation.
        Waits.until("the catalogue out of view", () -> catalogue.getTranslationX() < 0);
    }

    @Test
    public void chooseSourceListsTheBooksSitesAndATapReadsTheOtherOne() {
        BookObject book = shelve(BookSiteServer.QIUXIAOSHUO, "www.qiuxiaoshuo.com");
        Waits.until("the copy on the other site", () -> book.getSourcedDataList().size() == 2);
        // Read on the first site, so the chapter controller still holds the book when the source changes.
        read(book);
        // The reader is closed before the chooser opens, leaving the controller holding the book.
        close();

        Intent intent = new Intent(TigerApplication.getInstance(), ChooseBookSourceActivity.class)
                .putExtra("bookName", data.name).putExtra("bookAuthor", data.author);
        ChooseBookSourceActivity chooser = Robolectric.buildActivity(ChooseBookSourceActivity.class, intent).setup().get();
        ListView list = chooser.findViewById(R.id.choose_book_list);
        List<String> sources = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            sources.add(((TextView) list.getChildAt(i).findViewById(R.id.item_choose_book_source_address)).getText().toString());
        }
        assertEquals(asList("www.qiuxiaoshuo.com", "www.piaotian.net"), sources);

        // Requests made before the choice are counted so that only later ones are checked below.
        int asked = site.requests().size();
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Choosing a source finishes the chooser.
        assertTrue(chooser.isFinishing());
        String chosen = data.infoUrl(BookSiteServer.PIAOTIAN);
        // The choice is written to storage asynchronously, so the test waits for the first stored
        // book's URL to change.
        Waits.until("the choice stored", () -> chosen.equals(BookRepository.getInstance().getBooks().get(0).getBookUrl()));

        // The reader is launched from the intent the chooser started.
        launch(shadowOf(chooser).getNextStartedActivity());
        Waits.until("a page of text", () -> page() != null);
        assertEquals(first.title, title());
        assertTrue(text().startsWith(strip(first.lines.get(0))));
        List<String> requests = site.requests().subList(asked, site.requests().size());
        assertTrue(requests.toString(), requests.stream().anyMatch(url -> url.startsWith("http://" + BookSiteServer.PIAOTIAN)));
        // The pages came from the chosen site only; the first site got no request after the
        // choice.
        assertTrue(requests.toString(), requests.stream().noneMatch(url -> url.startsWith("http://" + BookSiteServer.QIUXIAOSHUO)));
    }

    @Test
    public void siteThatStopsAnsweringBringsUpTheSourceErrorDialog() {
        String retry = TigerApplication.getInstance().getString(R.string.re_try_new_source);
        BookObject book = shelve();
        // The server is stopped before the book is opened, so the chapter list itself fails to
        // load.
        site.stop();
        open(book);
        Waits.until("the dialog for a missing chapter list", () -> ShadowDialog.getLatestDialog() instanceof SourceDialog);
        Dialog listFailed = ShadowDialog.getLatestDialog();
        assertEquals(retry, ((TextView) listFailed.findViewById(R.id.dialog_choose_book_source_header_view)).getText().toString());
        close();

        // The second round loads the chapter list first and then stops the server, so only the
        // chapter text fails.
        BookSiteServer.startShared();
        ChapterControllerFactory.getInstance().openBook(book, false);
        Waits.until("the chapter list", () -> ChapterControllerFactory.getInstance().hasChapters());
        site.stop();
        launch(readerIntent());
        // An effectively final copy the wait's lambda can read.
        Dialog textFailed = listFailed;
        Waits.until("the dialog for missing text", () -> ShadowDialog.getLatestDialog() != textFailed);
        assertEquals(retry, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_book_source_header_view)).getText().toString());
        // A failed chapter fetch leaves the current source with state 2, the same value as in
        // PanelsTest.
        assertEquals(2, book.findCurrentSourceData().getSourceState());
    }
}
