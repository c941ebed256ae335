/*
 * Runs the reading screen. setupReader finds the book named by the intent extras and restores its
 * saved chapter and page. It then wires up a ReaderController, a sliding chapter catalogue, a
 * loading overlay, a source re-choice panel, a connectivity watcher and a bottom ad. Callbacks
 * from the controller, the chapter list and the watcher start DataLoader tasks, each given a
 * numeric code and this activity, while onEvent turns numbered events into changes to the chapter
 * list, overlay and panel. Most fields are assigned only in setupReader, so the lifecycle, click
 * and event methods expect it to have run first.
 */
package com.norvarix.tigerreader.activities;

import android.animation.ObjectAnimator;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.events.core.EventListener;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.adapters.ChapterAdapter;
import com.norvarix.tigerreader.activities.reader.BaseReaderActivity;
import com.norvarix.tigerreader.activities.reader.ReaderCallback;
import com.norvarix.tigerreader.activities.reader.ReaderController;
import com.norvarix.tigerreader.advertisements.tigerpagebottom.BottomAdBanner;
import com.norvarix.tigerreader.data.books.BookRepository;
import com.norvarix.tigerreader.data.chapters.ChapterDownloadStore;
import com.norvarix.tigerreader.progress.ReadingProgressStore;
import com.norvarix.tigerreader.analytics.AnalyticsManager;
import com.norvarix.tigerreader.dialogs.ChineseVariantDialog;
import com.norvarix.tigerreader.loaders.DataLoader;
import com.norvarix.tigerreader.fragments.ChapterListFragment;
import com.norvarix.tigerreader.fragments.PagingCallbacks;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.ConnectivityWatcher;
import com.norvarix.tigerreader.utils.ScreenUtils;
import com.norvarix.tigerreader.paging.TigerPagerWrapper;

public class TigerActivity extends BaseReaderActivity
        implements EventListener, ReaderCallback, PagingCallbacks {

    ReaderController readerController;
    View rechooseSourceView;
    private TextView rechooseSourceHeader;
    ChapterListFragment chapterListFragment;
    private View catalogueView;
    /**
     * Taken from the controller in setupReader and shared by the book list and the re-choice list,
     * so one notifyDataSetChanged call redraws both.
     */
    ChapterAdapter listAdapter;

    /**
     * Wall-clock time set in setupReader; loadBookWithDelay measures elapsed time against it.
     */
    private long openTime;
    View loadingView;
    private ConnectivityWatcher connectivityWatcher;

    private BottomAdBanner bottomAdBanner;

    /**
     * Each branch clears the opposite window flag before adding its own, so this method never
     * leaves both flags set together.
     */
    private void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * The catalogue is hidden by shifting it one screen width to the left. When afterDelay is true
     * it slides there over 200 ms; otherwise it jumps at once, as during setup.
     */
    private void slideCatalogue(boolean afterDelay) {
        if (afterDelay) {
            ObjectAnimator tx = ObjectAnimator.ofFloat(catalogueView,
                    "translationX",
                    new float[]{0, -ScreenUtils.getScreenWidth(this)});
            tx.setDuration(200);
            tx.setStartDelay(0);
            tx.start();
        } else {
            // no animation
            catalogueView.setTranslationX(-ScreenUtils.getScreenWidth(this));
        }
    }

    /**
     * Reverse of slideCatalogue: animates translationX from minus the screen width back to 0 over
     * 200 ms, with a CatalogueSlideListener attached to the animation.
     */
    private void showCatalogue() {
        ObjectAnimator tx = ObjectAnimator.ofFloat(catalogueView,
                "translationX",
                new float[]{-ScreenUtils.getScreenWidth(this), 0});
        tx.addListener(new CatalogueSlideListener(this));
        tx.setDuration(200);
        tx.setStartDelay(0);
        tx.start();
    }

    private void loadBookWithDelay() {
        // For example, opening 300 ms ago gives elapsed 300 and passes 500 as the third execute
        // argument; at 800 ms or later only two arguments are passed.
        long elapsed = System.currentTimeMillis() - openTime;
        if (elapsed < 800) {
            // load after the rest of the 800 ms since opening
            new DataLoader(2, null, this).execute(0, 0, 800 - elapsed);
        } else {
            // no delay
            new DataLoader(2, null, this).execute(0, 0);
        }
    }

    @Override
    public void onEvent(int eventId, int arg1, int arg2, Object data) {
        // Event 1 refreshes the chapter list and selects the controller's current chapter, 2 fades
        // the loading overlay, 3 and 4 show or hide the source re-choice panel, and 5 only redraws
        // the shared adapter.
        switch (eventId) {
            case 1:
                // data must be a Boolean here; any other type throws a ClassCastException.
                Boolean show = (Boolean)data;
                chapterListFragment.refresh();
                chapterListFragment.selectChapter(readerController.getCurrentChapter(), show);
                break;
            case 2:
                // Fades only from full opacity, so a repeat event during a running fade, or after
                // the fade has finished, starts no second animation.
                if (loadingView.getAlpha() == 1.0f) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingView, View.ALPHA, new float[]{1, 0});
                    objectAnimator.setDuration(200);
                    objectAnimator.setStartDelay(0);
                    objectAnimator.addListener(new AlphaFadeListener(this));
                    objectAnimator.start();
                }
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                rechooseSourceView.setVisibility(View.VISIBLE);
                // With a network the controller's source state becomes 2 and both lists redraw;
                // without one, only the header text changes.
                if(ScreenUtils.isNetworkConnected(this)) {
                    rechooseSourceHeader.setText(getString(R.string.re_try_new_source));
                    readerController.setSourceState(2);
                    listAdapter.notifyDataSetChanged();
                } else {
                    rechooseSourceHeader.setText(getString(R.string.re_try_network_error));
                }
                break;
            case 4:
                // Undoes event 3: source state 1, lists redrawn, panel hidden.
                readerController.setSourceState(1);
                listAdapter.notifyDataSetChanged();
                rechooseSourceView.setVisibility(View.GONE);
                break;
            case 5:
                listAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onChapterSelected(int chapter) {
        // Hides the catalogue with animation before opening the chosen chapter at page 0.
        slideCatalogue(true);
        toggleSettings(false, true);
        readerController.openChapter(chapter, 0);
    }

    @Override
    public void onLoadRequested(boolean first) {
        // Only the first request schedules the delayed book load; loaders 1 and 4 run on every
        // call.
        if (first) {
            loadBookWithDelay();
        }
        new DataLoader(1, true, this).execute(0, 0);
        new DataLoader(4, null, this).execute(0, 0);
    }

    @Override
    public void onPageSelected(int chapter) {
        chapterListFragment.selectChapter(chapter, true);
    }

    @Override
    public void onSwitchSource(boolean startLoading) {
        if (startLoading) {
            loadBookWithDelay();
            new DataLoader(4, null, this).execute(0, 0);
        }
    }

    @Override
    public void onReloadRequested(boolean startLoading) {
        if (startLoading) {
            new DataLoader(3, null, this).execute(0, 0);
        }
    }

    @Override
    protected void setupReader() {
        super.setupReader();

        setFullscreen(true);

        // The saved progress Pair holds the chapter first and the page second; both seed the
        // controller, and the chapter also seeds the chapter list.
        String bookName = getIntent().getStringExtra("bookName");
        String bookAuthor = getIntent().getStringExtra("bookAuthor");
        BookObject book = BookRepository.getInstance().findBook(bookName, bookAuthor);
        Pair<Integer, Integer> chapterPage = ReadingProgressStore.getInstance().getProgress(book);
        int chapter = chapterPage.first;
        int page = chapterPage.second;

        TigerPagerWrapper pager = (TigerPagerWrapper)findViewById(R.id.tiger_pager);
        readerController = new ReaderController(this, this, book, chapter, page, pager, getSupportFragmentManager());

        catalogueView = findViewById(R.id.tiger_reading_catalogue);
        // Registering a click listener makes the view clickable, so taps on it are consumed
        // instead of reaching views beneath; onClick has no case for this id and leaves it to the
        // superclass.
        catalogueView.setOnClickListener(this);
        chapterListFragment = ChapterListFragment.newInstance(this, chapter);
        getSupportFragmentManager().beginTransaction().replace(R.id.tiger_reading_catalogue, chapterListFragment).commit();
        // Moved off screen at once, with no animation, so the reader opens with the catalogue
        // hidden.
        slideCatalogue(false);

        // Recorded just before the first load, so loadBookWithDelay counts from this point.
        openTime = System.currentTimeMillis();
        loadingView = findViewById(R.id.tiger_chapter_list_loading);
        loadingView.setOnClickListener(this);

        // The adapter is read from the controller below only after load has been called.
        readerController.load();

        // hide the loading view if the chapter is already downloaded
        if (ChapterDownloadStore.getInstance().getDownloadedChapter(this, chapter) != null) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        listAdapter = readerController.getAdapter();

        ListView listView = (ListView)findViewById(R.id.choose_book_list_view);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        ListView rechooseList = (ListView)findViewById(R.id.independant_rechoose_source_listview);
        rechooseList.setAdapter(listAdapter);
        rechooseList.setOnItemClickListener(itemClickListener);

        rechooseSourceView = findViewById(R.id.independant_rechoose_source_linear);
        rechooseSourceView.setOnClickListener(this);

        rechooseSourceHeader = (TextView)findViewById(R.id.independant_rechoose_source_header);

        // Started here and stopped in onDestroy, so the watcher runs for the activity's lifetime.
        connectivityWatcher = new ConnectivityWatcher(new ConnectivityCallback(this));
        connectivityWatcher.start();

        FrameLayout adContainer = (FrameLayout)findViewById(R.id.activity_tiger_bottom_ad_container);
        bottomAdBanner = new BottomAdBanner(this, adContainer);
        bottomAdBanner.setCallback(this);

        AnalyticsManager.getInstance().init(TigerApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onEmptyResult() {
        // Same loader code 3 as onReloadRequested, but with no startLoading check.
        new DataLoader(3, null, this).execute(0, 0);
    }

    @Override
    public void onSourceFailed() {
        // Same loader code as onLoadRequested, but passes false instead of true.
        new DataLoader(1, false, this).execute(0, 0);
    }

    @Override
    public void onDataChanged() {
        new DataLoader(5, null, this).execute(0, 0);
    }

    @Override
    public void onNetworkRestored() {
        reloadBook();
    }

    @Override
    protected void pauseReader() {
        readerController.pause();
    }

    @Override
    public void onBackPressed() {
        // translationX runs from minus the screen width (hidden) to 0 (shown). While a slide is
        // still in progress the value is negative, so Back falls through to the superclass.
        if (catalogueView.getTranslationX() >= 0) {
            // hide the catalogue if it is shown
            slideCatalogue(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The superclass sees every click first; only the settings, Chinese variant and catalogue
        // buttons are handled here.
        switch (view.getId()) {
            case R.id.activity_tiger_settings:
                toggleSettings(true, false);
                break;
            case R.id.activity_tiger_settings_change_simplified_traditional:
                toggleSettings(true, true);
                ChineseVariantDialog dialog = new ChineseVariantDialog(this, new VariantDialogListener(this));
                dialog.show();
                break;
            case R.id.activity_tiger_settings_catalogue_wrapper:
                showCatalogue();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // After the superclass, the watcher is stopped, then the banner is destroyed, then the
        // chapter list fragment is released.
        super.onDestroy();
        connectivityWatcher.stop();
        bottomAdBanner.destroy();
        chapterListFragment.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        readerController.start();
        AnalyticsManager.getInstance().startSession(TigerApplication.getInstance());
    }

    @Override
    public void onStop() {
        super.onStop();
        readerController.stop();
    }

    @Override
    protected void onExitFullscreen() {
        setFullscreen(false);
    }

    @Override
    protected void onEnterFullscreen() {
        setFullscreen(true);
    }

    /**
     * Field initialisers run during construction, so this listener already exists when setupReader
     * hands it to both lists.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
}
