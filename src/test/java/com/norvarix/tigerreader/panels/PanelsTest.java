/*
 * Robolectric tests that drive the reader through its settings panel the way a user would. Each
 * test shelves a copy of the shared book-site server's first book and opens the reader. It then
 * taps the middle of the pager to reveal the settings bar, clicks one of its buttons, and checks
 * the dialog that opens, the window attributes, the drawn page and the stored preferences. Page
 * state is fetched by field name through Singletons.field. All waiting goes through Waits.until
 * with a named condition. Every launched activity is recorded in opened so that tearDown can end
 * it.
 */
package com.norvarix.tigerreader.panels;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.norvarix.booksite.BookSiteServer;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.activities.tiger.mvps.TigerActivity;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.converter.ConverterProvider;
import com.norvarix.tigerreader.core.horizontal.TextMetrics;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.models.PageObject;
import com.norvarix.tigerreader.models.RowObject;
import com.norvarix.tigerreader.services.PullFullParallelService;
import com.norvarix.tigerreader.utils.DateUtils;
import com.norvarix.tigerreader.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The reader's settings panels, opened as the user does, against the book-site stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {

    /**
     * The shared server for this test; some tests stop it to make fetches fail, and tearDown
     * starts it again.
     */
    private BookSiteServer site;
    /**
     * The first book the server offers; its name, author, URLs and chapter lines both build the
     * shelved copy and give the text the tests expect.
     */
    private BookSiteServer.Book data;
    private Context app;
    /**
     * The copy openReader shelves unless a shelved one is found; setUp points it at the first site
     * constant, and the source tests replace it.
     */
    private BookObject book;
    /**
     * Every controller launch created, in order, so tearDown can end each one; the banner-click
     * test also restarts the first entry.
     */
    private final List<ActivityController<TigerActivity>> opened = new ArrayList<>();
    /**
     * The most recently launched activity; page(), openPanel() and the other helpers act on it, so
     * a second launch quietly redirects them.
     */
    private TigerActivity reader;

    @Before
    public void setUp() throws Exception {
        // Started first in setUp; tearDown calls the same method after every test, which covers
        // tests that stopped it.
        site = BookSiteServer.startShared();
        Singletons.reset();
        app = TigerApplication.getInstance();
        // Gives the system screen-brightness setting a defined value before any reader is created.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        data = BookSiteServer.books().get(0);
        book = copyOn(BookSiteServer.PIAOTIAN, "www.piaotian.net");
    }

    @After
    public void tearDown() {
        for (ActivityController<TigerActivity> c : opened) {
            c.pause().stop().destroy();
        }
        BookSiteServer.startShared();
    }

    /**
     * Builds a fresh book from the shared data using the given site's info and chapter-list URLs,
     * passing null for the last four RawBook arguments.
     */
    private BookObject copyOn(String site, String hostKey) {
        return new BookObject(new RawBook(hostKey, data.name, data.infoUrl(site), data.chapterListUrl(site),
                data.author, data.intro, null, null, null, null));
    }

    /** Opens the reader on the shelved book (shelving it first if need be), as the shelf does. */
    private TigerActivity openReader() {
        // Lookup by name and author lets a test shelve its own copy first, as the source-dialog
        // test does, and have that copy opened instead of the default one.
        BookObject shelved = BookShelf.getInstance().findBook(data.name, data.author);
        if (shelved == null) {
            BookShelf.getInstance().addBook(book);
            shelved = book;
        }
        // The book is opened in the chapter controller before the activity starts, the same order
        // the shelf uses.
        ChapterControllerFactory.getInstance().openBook(shelved, false);
        return startReader();
    }

    /** Starts the reader with the extras the shelf passes. */
    private TigerActivity launch() {
        // The reader finds its book by these two extras; ReaderTest passes the same keys.
        Intent intent = new Intent(app, TigerActivity.class).putExtra("bookName", data.name).putExtra("bookAuthor", data.author);
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views exist once this returns.
        ActivityController<TigerActivity> controller = Robolectric.buildActivity(TigerActivity.class, intent).setup();
        opened.add(controller);
        reader = controller.get();
        return reader;
    }

    private TigerActivity startReader() {
        launch();
        // The reader counts as ready once the pager's current page view holds a PageObject.
        Waits.until("the first page", () -> page() != null);
        return reader;
    }

    /**
     * Pager children are not kept in item order, so each child's layout-params position is
     * compared with getCurrentItem; the result is null while no child for that item exists yet.
     */
    private View currentPageView() {
        ViewPager pager = reader.findViewById(R.id.tiger_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((int) Singletons.field(child.getLayoutParams(), "position") == pager.getCurrentItem()) {
                return child;
            }
        }
        return null;
    }

    /** The page the pager shows now. */
    private PageObject page() {
        View view = currentPageView();
        // Returning null rather than throwing lets page() serve directly as a wait condition.
        return view == null ? null : (PageObject) Singletons.field(view.findViewById(R.id.fragment_article_article), "page");
    }

    private String pageText() {
        StringBuilder sb = new StringBuilder();
        // Row contents are joined with no separator, so text split across rows still matches;
        // page() must be non-null here.
        for (RowObject row : page().getPageContent()) {
            sb.append(row.getContent());
        }
        return sb.toString();
    }

    /**
     * Counts characters in the longest row; a larger font fits fewer characters per row, so after
     * the font grows this number drops.
     */
    private int widestRow() {
        int widest = 0;
        for (RowObject row : page().getPageContent()) {
            widest = Math.max(widest, row.getContent().length());
        }
        return widest;
    }

    private int pageBackground() {
        // The cast holds only while the container's background is a plain ColorDrawable.
        return ((ColorDrawable) currentPageView().findViewById(R.id.fragment_article_container).getBackground()).getColor();
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one downTime and point, 50 ms apart, so views see a single short tap
        // rather than a drag or a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of the page, which brings up the settings panel, then the panel's button. */
    private Dialog openPanel(int button) {
        View pager = reader.findViewById(R.id.tiger_pager);
        // The middle of the pager is where a tap reveals the settings bar rather than turning a
        // page.
        tap(pager, pager.getWidth() / 2f, pager.getHeight() / 2f);
        Waits.until("the settings panel", () -> reader.findViewById(R.id.activity_tiger_settings).getVisibility() == View.VISIBLE);
        reader.findViewById(button).performClick();
        // The condition holds at once; this step marks the dialog as laid out before tests measure
        // its views, as the brightness test does with the slider width.
        Waits.until("laid out", () -> true);
        // The dialog the button just showed, if any; for the night-mode button the caller ignores
        // this result.
        return ShadowDialog.getLatestDialog();
    }

    private float windowBrightness() {
        // BRIGHTNESS_OVERRIDE_NONE (-1) means the window follows the system setting; an override
        // lies between 0 and 1.
        return reader.getWindow().getAttributes().screenBrightness;
    }

    private boolean keepsScreenOn() {
        // The flag is one bit among the window flags, so it is tested with a mask.
        return (reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void largerFontReLaysThePageWithLessTextPerRowAndIsKept() {
        openReader();
        // Captured before the change so the wait below can detect the re-layout.
        int before = widestRow();
        Dialog dialog = openPanel(R.id.activity_tiger_settings_font_wrapper);
        // The panel starts at the default size of 20.
        assertEquals("20", ((TextView) dialog.findViewById(R.id.dialog_settings_font_fontsize)).getText().toString());

        dialog.findViewById(R.id.dialog_settings_font_fontsize_increase).performClick();
        // The page is re-laid out asynchronously, so the test waits for narrower rows rather than
        // asserting at once.
        Waits.until("the page re-laid", () -> widestRow() < before);
        Paint drawn = (Paint) Singletons.field(currentPageView().findViewById(R.id.fragment_article_article), "bodyPaint");
        // The view's own body paint must have the same text size as the shared regular paint, so
        // the drawn text follows the new size.
        assertEquals(TextMetrics.getRegularPaint(app).getTextSize(), drawn.getTextSize(), 0f);
        assertEquals("21", ((TextView) dialog.findViewById(R.id.dialog_settings_font_fontsize)).getText().toString());
        // One step up from 20 is stored as 21, which later readers open with.
        assertEquals(21, PrefsUtils.getIntPref(app, "KEY_CURRENT_READING_FONT_SIZE", 0));
    }

    @Test
    public void sliderSetsWindowBrightnessWhichFollowSystemHandsBack() {
        openReader();
        // With no brightness chosen yet, the window does not override the system.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, windowBrightness(), 0f);
        Dialog dialog = openPanel(R.id.activity_tiger_settings_font_wrapper);
        View slider = dialog.findViewById(R.id.font_settings_luminosity_slider);
        // A zero width here would mean the tap below hit no real slider position.
        assertTrue(slider.getWidth() > 0);
        // A tap a quarter of the way along should pick a low value; the assertion accepts a range
        // from 0 to 0.4 rather than one exact number.
        tap(slider, slider.getWidth() / 4f, slider.getHeight() / 2f);
        float chosen = windowBrightness();
        assertTrue("brightness " + chosen, chosen > 0f && chosen < 0.4f);

        // A reader opened later starts at the chosen brightness.
        dialog.dismiss();
        // A second activity is launched while the first is still open; reader now points at the
        // new one.
        startReader();
        assertEquals(chosen, windowBrightness(), 0.001f);

        dialog = openPanel(R.id.activity_tiger_settings_font_wrapper);
        // Choosing to follow the system drops the override at once and stores the choice as a
        // flag.
        dialog.findViewById(R.id.font_settings_follow_screen_luminosity).performClick();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, windowBrightness(), 0f);
        assertTrue(PrefsUtils.getBooleanPref(app, "KEY_FOLLOW_SCREEN_LUMINOSITY", false));
    }

    @Test
    public void chosenBackgroundColourIsKeptAndThePageTakesIt() {
        openReader();
        // The default page colour before any choice is made.
        assertEquals(Color.parseColor("#daccb5"), pageBackground());
        Dialog dialog = openPanel(R.id.activity_tiger_settings_font_wrapper);
        RecyclerView chips = dialog.findViewById(R.id.dialog_font_settings_background_color_choose);
        // At least three chips must exist because the third one is clicked.
        Waits.until("the colour chips", () -> chips.getChildCount() > 2);
        chips.getChildAt(2).performClick();

        int chosen = Color.parseColor("#b5c4ba");
        // The chosen chip's colour is stored as an int preference immediately.
        assertEquals(chosen, PrefsUtils.getIntPref(app, "KEY_SELECTED_READ_BACKGROUND_COLOR", 0));
        // The page picks up the colour only after a redraw, hence the wait.
        Waits.until("the page in the chosen colour", () -> pageBackground() == chosen);
    }

    @Test
    public void keepScreenOnSetsTheWindowFlagAndIsKept() {
        openReader();
        // The flag is off by default, and the checkbox below starts unchecked.
        assertFalse(keepsScreenOn());
        Dialog dialog = openPanel(R.id.activity_tiger_settings_font_wrapper);
        CheckBox keep = dialog.findViewById(R.id.dialog_font_settings_keep_bright_check);
        assertFalse(keep.isChecked());
        keep.performClick();
        // The click sets the window flag synchronously, so no wait is needed.
        assertTrue(keepsScreenOn());
        dialog.dismiss();

        startReader();
        // A newly launched reader reads the stored choice, so the flag is already set and the box
        // shows checked.
        assertTrue(keepsScreenOn());
        keep = openPanel(R.id.activity_tiger_settings_font_wrapper).findViewById(R.id.dialog_font_settings_keep_bright_check);
        assertTrue(keep.isChecked());
        keep.performClick();
        // Unchecking clears the flag again on the same window.
        assertFalse(keepsScreenOn());
    }

    @Test
    public void nightModeSwitchesIconLabelAndPageColours() {
        openReader();
        ImageView icon = reader.findViewById(R.id.activity_tiger_settings_nightmode_icon);
        TextView label = reader.findViewById(R.id.activity_tiger_settings_nightmode_label);
        // Before night mode, the icon and label show the night option, the action the button would
        // take.
        assertEquals(R.drawable.ic_night_mode_night, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.night_mode_night), label.getText().toString());
        // The shared regular paint's colour is remembered so the test can check that it changes
        // and later comes back exactly.
        int dayText = TextMetrics.getRegularPaint(app).getColor();

        // The night-mode button switches modes without opening a dialog.
        openPanel(R.id.activity_tiger_settings_nightmode_wrapper);
        assertEquals(R.drawable.ic_night_mode_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.night_mode_normal), label.getText().toString());
        Waits.until("the black page", () -> pageBackground() == Color.BLACK);
        // Night mode changes the shared paint itself, not just the background.
        assertTrue(dayText != TextMetrics.getRegularPaint(app).getColor());

        // The second click goes straight to the button on the settings bar, without tapping the
        // page again.
        reader.findViewById(R.id.activity_tiger_settings_nightmode_wrapper).performClick();
        assertEquals(app.getString(R.string.night_mode_night), label.getText().toString());
        Waits.until("the light page", () -> pageBackground() == Color.parseColor("#daccb5"));
        // Leaving night mode restores exactly the original text colour.
        assertEquals(dayText, TextMetrics.getRegularPaint(app).getColor());
    }

    @Test
    public void sourceDialogListsTheSourcesAndTheOtherOneShowsItsText() {
        // The stand-in answers the search that finds the piaotian copy of a qiuxiaoshuo book.
        book = copyOn(BookSiteServer.QIUXIAOSHUO, "www.qiuxiaoshuo.com");
        // Shelving this copy leads the app to find the same book on the other site; the wait needs
        // both entries before the reader opens.
        BookShelf.getInstance().addBook(book);
        Waits.until("the copy on the other site", () -> book.getSourcedDataList().size() == 2);
        // openReader finds this shelved copy by name and author, so the default copy is never
        // shelved.
        openReader();
        Dialog dialog = openPanel(R.id.activity_tiger_settings_change_source_wrapper);
        assertEquals(app.getString(R.string.choose_differen_source),
                ((TextView) dialog.findViewById(R.id.dialog_choose_book_source_header_view)).getText().toString());
        ListView list = dialog.findViewById(R.id.dialog_choose_book_source_list_view);
        List<String> sources = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sources.add(((BookSourcedData) list.getAdapter().getItem(i)).getBookSource());
        }
        // The order puts the shelved site first and the found one second.
        assertEquals(asList("www.qiuxiaoshuo.com", "www.piaotian.net"), sources);
        // Position 1 picks the second source; choosing it dismisses the dialog.
        list.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());

        // The first chapter's URL is the chapter-list URL with index.html replaced by 1.html; for
        // example, .../index.html becomes .../1.html.
        String chapterUrl = data.chapterListUrl(BookSiteServer.PIAOTIAN).replace("index.html", "1.html");
        // A short prefix of the chapter's second line is looked for in the page text.
        String line = data.chapters.get(0).lines.get(1).substring(0, 8);
        // Both conditions must hold: the request went to the other site, and its text is shown.
        Waits.until("the other site's first chapter", () -> site.requests().contains(chapterUrl) && pageText().contains(line));
        // The book's URL itself moves to the other site's info page.
        assertEquals(data.infoUrl(BookSiteServer.PIAOTIAN), book.getBookUrl());
    }

    @Test
    public void chapterThatFailsToLoadOpensTheErrorVariantOfTheSourceDialog() {
        // The chapter list is loaded while the server still answers, so only the chapter text
        // fetch fails after the stop.
        BookShelf.getInstance().addBook(book);
        ChapterControllerFactory.getInstance().openBook(book, false);
        Waits.until("the chapter list", () -> ChapterControllerFactory.getInstance().hasChapters());
        site.stop();
        // launch rather than startReader, because no page will ever appear.
        launch();
        Waits.until("the error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.re_try_new_source),
                ((TextView) dialog.findViewById(R.id.dialog_choose_book_source_header_view)).getText().toString());
        // The failed fetch leaves the current source with state 2, the value this test pins.
        assertEquals(2, book.findCurrentSourceData().getSourceState());
        // Cancelling the error dialog finishes the reader.
        dialog.cancel();
        Waits.until("the reader closed", reader::isFinishing);

        // With no active network, the next launch gets the network-error variant of the same
        // dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        // Compared by identity so the earlier, cancelled dialog cannot satisfy the wait.
        Waits.until("the offline dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.re_try_network_error), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_choose_book_source_header_view)).getText().toString());
    }

    @Test
    public void traditionalModeShowsThePageInTraditionalCharacters() {
        openReader();
        // The page starts in simplified characters.
        assertTrue(pageText().contains("测验"));
        Dialog dialog = openPanel(R.id.activity_tiger_settings_change_simplified_traditional);
        CheckBox traditional = dialog.findViewById(R.id.checkbox_simplified_traditional_traditional);
        traditional.performClick();
        // Checking the traditional box clears the "not" box, so the boxes act as one choice; the
        // conversion runs only after confirm.
        Waits.until("the choice", () -> !((CheckBox) dialog.findViewById(R.id.checkbox_simplified_traditional_not)).isChecked());
        dialog.findViewById(R.id.button_simplified_traditional_confirm).performClick();
        Waits.until("traditional text", () -> pageText().contains("測驗") && pageText().contains("閃亮"));
        // The title is converted along with the body text.
        assertTrue(page().getPageTitle().get(0).contains("隕落"));
    }

    @Test
    public void traditionalTextTakesWholePhrasesAndConvertsTheCharsOfAnUnfinishedOne() {
        // 季后赛 is a phrase whose beginnings start no other; 参观 starts several phrases that
        // 参观了 does not finish, so 参 and 观 are converted on their own.
        assertEquals("我們參觀了季後賽", ConverterProvider.getConverter().toTraditional("我们参观了季后赛"));
    }

    @Test
    public void cacheAllStoresEveryChapterWhichThenReadsWithTheSiteStopped() {
        openReader();
        // The confirm button starts a service; Robolectric records the intent instead of running
        // it.
        openPanel(R.id.activity_tiger_settings_cache_wrapper).findViewById(R.id.dialog_cache_btn_confirm).performClick();
        Intent started = shadowOf(TigerApplication.getInstance()).getNextStartedService();
        assertNotNull(started);
        // The recorded intent is run by hand on a new service instance, with start id 1.
        Robolectric.buildService(PullFullParallelService.class, started).create().startCommand(0, 1);
        // The service is sticky: the system restarts it with no intent after killing its process.
        Robolectric.buildService(PullFullParallelService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
        // Caching is complete only when every chapter in the controller's list reports cached
        // text.
        Waits.until("every chapter cached", () -> {
            for (ChapterObject chapter : ChapterControllerFactory.getInstance().getChapters(app)) {
                if (!chapter.isTextCached()) {
                    return false;
                }
            }
            return true;
        });

        // With the server stopped, every chapter read after this must come from what was cached;
        // the singletons are reset before reopening, as in setUp.
        site.stop();
        Singletons.reset();
        openReader();
        View pager = reader.findViewById(R.id.tiger_pager);
        // Starts at 1 because the reader opens on chapter 0.
        for (int i = 1; i < data.chapters.size(); i++) {
            String line = data.chapters.get(i).lines.get(0);
            // A chapter may span several pages; each tap turns one, and the pager takes no turn
            // while it is still scrolling.
            Waits.until("chapter " + i, () -> {
                // Each try taps the right edge and then moves the main looper on one second so the
                // page turn can finish; the wait repeats until the chapter's first line shows.
                tap(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f);
                advance(1);
                return pageText().contains(line);
            });
        }
    }

    private static String hoursAgo(int hours) {
        // The hour count is multiplied by a long, so the product cannot overflow int; for example,
        // 25 hours is 90,000,000 ms back.
        return DateUtils.formatDate(new Date(System.currentTimeMillis() - hours * 3600_000L), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    private FrameLayout adContainer() {
        return reader.findViewById(R.id.activity_tiger_bottom_ad_container);
    }

    private static void advance(int seconds) {
        // Runs main-looper tasks due within the given span of simulated time, which drives the
        // banner's delays and countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Matched by prefix because a logged message carries the event name followed by its
     * parameters, as in the banner-click test's expected string.
     */
    private boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bottomAdWaitsADayThenCountsDownAndSlidesAway() {
        openReader();
        advance(3);
        // On the first reading the banner container sits translated below its place and holds no
        // ad.
        assertTrue(adContainer().getTranslationY() > 0);
        assertEquals(0, ((FrameLayout) adContainer().findViewById(R.id.tiger_page_bottom_ad_real_container)).getChildCount());
        // The first reading still stamps the last-shown time, so no ad appears until a day has
        // passed.
        assertNotNull(PrefsUtils.getStringPref(app, "KEY_LAST_READ_PAGE_BOTTOM_AD", null));
        assertFalse(logged("tiger_bottom_should_show_ad"));

        String dayAgo = hoursAgo(25);
        // Backdating the stamp by 25 hours makes the next reader treat the wait as over.
        PrefsUtils.putStringPref(app, "KEY_LAST_READ_PAGE_BOTTOM_AD", dayAgo);
        startReader();
        FrameLayout slot = adContainer().findViewById(R.id.tiger_page_bottom_ad_real_container);
        // This time the slot holds an AdView, and the show event is logged.
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertTrue(logged("tiger_bottom_should_show_ad"));
        advance(5);
        // After five seconds the container has slid fully into place.
        assertEquals(0f, adContainer().getTranslationY(), 0f);
        int left = PrefsUtils.getIntPref(app, "KEY_TIGER_BOTTOM_AD_COUNTER", 0);
        // The countdown has started and stands somewhere between 11 and 19 seconds, not at a
        // single value.
        assertTrue("left " + left, left > 10 && left < 20);
        // The counter view's text field shows the same remaining count that is stored.
        assertEquals(String.valueOf(left), Singletons.field(adContainer().findViewById(R.id.tiger_page_bottom_counter), "text"));
        advance(30);
        // After 30 more seconds the countdown has ended and the container is gone.
        assertEquals(View.GONE, adContainer().getVisibility());
        // An ad that timed out without a click is counted once.
        assertEquals(1, PrefsUtils.getIntPref(app, "KEY_NO_CLICK_AD_COUNT", 0));
        // The last-shown stamp is rewritten, so the day-long wait starts over.
        assertFalse(dayAgo.equals(PrefsUtils.getStringPref(app, "KEY_LAST_READ_PAGE_BOTTOM_AD", dayAgo)));
    }

    @Test
    public void clickOnTheOwnBannerIsSavedAndReportedOnTheNextStart() {
        PrefsUtils.putStringPref(app, "KEY_LAST_READ_PAGE_BOTTOM_AD", hoursAgo(25));
        // With the stamp a day old and this no-click count, the slot gets a banner that is not an
        // AdView.
        PrefsUtils.putIntPref(app, "KEY_NO_CLICK_AD_COUNT", 8);
        openReader();
        advance(3);
        FrameLayout slot = adContainer().findViewById(R.id.tiger_page_bottom_ad_real_container);
        assertFalse(slot.getChildAt(0) instanceof AdView);
        slot.getChildAt(0).performClick();
        int adId = PrefsUtils.getIntPref(app, "KEY_CLICK_TIGER_BOTTOM_AD", -1);
        // Clicking the banner stores its id, which is above 1000.
        assertTrue(adId > 1000);
        assertEquals(View.GONE, adContainer().getVisibility());
        // A click resets the no-click count to 0.
        assertEquals(0, PrefsUtils.getIntPref(app, "KEY_NO_CLICK_AD_COUNT", -1));

        ShadowLog.clear();
        // Restarting the same activity reports the stored click with its id and then clears the
        // stored id to -1.
        opened.get(0).pause().stop().restart().start().resume();
        assertEquals(-1, PrefsUtils.getIntPref(app, "KEY_CLICK_TIGER_BOTTOM_AD", -1));
        assertTrue(logged("click_read_page_bottom_ad Bundle[{ad_id=" + adId + "}]"));
    }
}
