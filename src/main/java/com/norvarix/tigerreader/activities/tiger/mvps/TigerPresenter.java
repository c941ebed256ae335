/*
 * Keeps the reading screen's book state and turns reading events into View calls. The constructor
 * loads the book for the ad info and registers one EventDispatcher for six event types. It then
 * calls view.onResult, which makes the view run start() while the constructor is still on the
 * stack. Progress, URL choice and source state are written back through ProgressSaver and
 * BookRepository. A failed load leads to a source dialog whose error type depends on whether the
 * network is up.
 */
package com.norvarix.tigerreader.activities.tiger.mvps;

import com.norvarix.tigerreader.activities.tiger.mvps.dispatch.EventDispatcher;
import com.norvarix.tigerreader.activities.tiger.mvps.dispatch.EventListener;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.BookPosition;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.Count;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyHolder;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyResult;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyState;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.ReadingProgress;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.BookLoader;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.ChapterRepository;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.FlagStore;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.ProgressSaver;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.LuminositySetting;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.ErrorType;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.SourceData;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.SourceDataFactory;
import com.norvarix.tigerreader.core.horizontal.TextMetrics;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.fetch.model.ad.AdInfo;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.observer.ObserverFactory;
import com.norvarix.tigerreader.observer.Subscription;
import com.norvarix.tigerreader.utils.BookUtils;

import java.util.List;
import java.util.Map;

class TigerPresenter implements TigerContract.Presenter {
    private TigerContract.View view;
    /**
     * Holds the keep-screen-on flag that the view reads through isKeepScreenOn.
     */
    private FlagStore settings;
    /**
     * Read once, in start(), and applied only when it is manual.
     */
    private LuminositySetting initialState;
    /**
     * updateBookSource is the only place that checks it for null. The other methods that use it
     * dereference it directly.
     */
    private BookObject book;
    private ProgressSaver progressStore;
    private ChapterRepository chapterLoader;
    /**
     * Subscribed in onResume and unsubscribed in onPause.
     */
    private Subscription eventSubscription;

    TigerPresenter(TigerContract.View view, FlagStore settings, LuminositySetting initialState, BookLoader bookLoader, ProgressSaver progressStore, ChapterRepository chapterLoader, AdInfo adInfo) {
        this.view = view;
        this.settings = settings;
        this.initialState = initialState;
        this.progressStore = progressStore;
        this.chapterLoader = chapterLoader;
        this.eventSubscription = ObserverFactory.create(new EventDispatcher(new ReadingCallback()), new int[]{EventType.LIST_EMPTY, EventType.CONTENT_FAILED, EventType.SOURCE_ADDED, EventType.CHAPTER_COUNT, EventType.CONTENT_LOADED, EventType.CHAPTERS_APPENDED});
        // The book must be loaded before onResult, since start() shows it right away.
        this.bindBook(bookLoader, adInfo);
        view.onResult(this);
    }

    private void bindBook(BookLoader bookLoader, AdInfo adInfo) {
        this.book = bookLoader.load(adInfo);
    }

    /**
     * Writes the state into the book's current source entry and saves it under the book's name and
     * author. 1 comes from the chapter-count and content-loaded handlers, and 2 from
     * handleLoadError when the network is up.
     */
    private void updateBookSource(int state) {
        if (this.book != null) {
            BookSourcedData current = this.book.findCurrentSourceData();
            current.updateSourceState(state);
            BookRepository.getInstance().updateSourceState(this.book.getBookName(), this.book.getBookAuthor(), current);
        }

    }

    private void handleLoadError() {
        // The cover drops at once so the dialog is not hidden under it. With the network down, the
        // source state is left untouched.
        this.view.hideLoading(true);
        if (this.view.isNetworkConnected()) {
            this.updateBookSource(2);
            this.view.showSourceDialog(ErrorType.SOURCE_ERROR);
        } else {
            this.view.showSourceDialog(ErrorType.NETWORK_ERROR);
        }
    }

    @Override
    public Map<Integer, ChapterObject> loadChapterMap(List<Integer> indexes) {
        // Called from the pager's ChapterCache, with this book and the requested indexes.
        return this.chapterLoader.getChapters(this.book, indexes);
    }

    @Override
    public void start() {
        // showBook must come before initCatalogue and updateCacheState, which read the pager it
        // creates.
        this.view.setFullscreen(true);
        this.view.showBook(this.book);
        this.view.initSettingsPanel();
        this.view.bindSettingsClicks();
        this.view.initCatalogue();
        this.view.initLoadingView();
        this.view.updateCacheState();
        this.view.initCacheDialog();
        this.view.bindNightModeViews();
        this.view.updateNightModeIcon(TextMetrics.isDayMode());
        this.view.initBannerAd();
        this.view.initStatusTimer();
        this.view.applyKeepScreenOn();
        // When the setting is not manual, the window keeps its default brightness.
        if (this.initialState.isManual()) {
            this.view.setScreenBrightness(this.initialState.getLuminosity());
        }

    }

    @Override
    public void onChapterSelected(int chapter) {
        this.view.scrollToChapter(chapter);
        // Saves word 0 of the new chapter; onProgressChanged later records the exact word.
        this.progressStore.saveProgress(this.book, chapter, 0);
    }

    @Override
    public void onProgressChanged(int chapter, int progress) {
        this.progressStore.saveProgress(this.book, chapter, progress);
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // The store must be written first, because applyKeepScreenOn reads the value back through
        // isKeepScreenOn.
        this.settings.setKeepScreenOn(keepScreenOn);
        this.view.applyKeepScreenOn();
    }

    @Override
    public boolean isValidSourceUrl(String url) {
        return this.book.isCorrectBookUrlChoice(url);
    }

    @Override
    public void onResume() {
        this.eventSubscription.subscribe();
    }

    @Override
    public void updateUrlChoice(String url) {
        // The whole book record is saved, not just the URL.
        this.book.updateUrlChoice(url);
        BookRepository.getInstance().updateBook(this.book);
    }

    @Override
    public void onPause() {
        this.eventSubscription.unsubscribe();
    }

    @Override
    public boolean isKeepScreenOn() {
        return this.settings.isKeepScreenOn();
    }

    @Override
    public void toggleNightMode() {
        // Day mode is global state in TextMetrics. The icon is updated from the new value before
        // the switch is logged.
        TextMetrics.setDayMode(!TextMetrics.isDayMode());
        this.view.updateNightModeIcon(TextMetrics.isDayMode());
        ReaderLogger.getInstance().log(EventType.NIGHT_MODE_SWITCHED);
    }

    @Override
    public void reloadPage() {
        this.view.refreshPage();
    }

    @Override
    public SourceData createSourceChoices() {
        return SourceDataFactory.create(this.book.getSourcedDataList(), this.book.getBookUrlChoice());
    }

    @Override
    public void addToShelf() {
        // The true argument is passed on to the controller's openBook call.
        ChapterControllerFactory.getInstance().openBook(this.book, true);
    }

    private class ReadingCallback implements EventListener {
        @Override
        public void onContentFailed(final BookPosition bookPosition) {
            final BookObject book = bookPosition.getBook();
            final int index = bookPosition.getIndex();
            // Events for other books are ignored.
            if (BookUtils.isSameBook(TigerPresenter.this.book, book)) {
                if (index == TigerPresenter.this.view.getCurrentChapter()) {
                    TigerPresenter.this.handleLoadError();
                } else {
                    // A failure on another chapter is retried after 100 ms, with the index carried
                    // in arg1 of the delayed message. For example, on chapter 5, a failure on
                    // chapter 6 requests chapter 6 again.
                    new SendRequest(0, null, new com.common.messaging.MessageCallback() {
                        @Override
                        public void onMessage(int what, int arg1, int arg2, Object obj) {
                            TigerPresenter.this.chapterLoader.requestChapter(TigerPresenter.this.book, arg1);
                        }
                    }).sendDelayed(index, 0, 100L);
                }
            }

        }

        @Override
        public void onContentLoaded(Count count) {
            int chapterIndex = count.getValue();
            // The pages reload from the chapter's start only when the event's chapter is the
            // current one.
            TigerPresenter.this.view.reloadPages(chapterIndex == TigerPresenter.this.view.getCurrentChapter());
            // Only the current chapter lifts the cover and marks the source good. For example,
            // chapter 8 loading while chapter 7 is shown reloads the pages in place and leaves the
            // cover.
            if (chapterIndex == TigerPresenter.this.view.getCurrentChapter()) {
                TigerPresenter.this.view.hideLoading(false);
                TigerPresenter.this.updateBookSource(1);
            }

        }

        @Override
        public void onChapterCount(ReadingProgress readingProgress) {
            // The source is marked good before the view may move back to the last chapter.
            TigerPresenter.this.updateBookSource(1);
            TigerPresenter.this.view.clampToChapterCount(readingProgress.getValue());
            // The check uses the chapter after any clamp above. The list and pages refresh whether
            // or not the cover is lifted.
            if (TigerPresenter.this.chapterLoader.hasChapter(TigerPresenter.this.view.getCurrentChapter())) {
                TigerPresenter.this.view.hideLoading(false);
            }

            TigerPresenter.this.view.refreshChapterList(true);
            TigerPresenter.this.view.reloadPages(true);
        }

        @Override
        public void onSourceAdded(EmptyHolder holder) {
            // A newly added source closes any open source dialog.
            TigerPresenter.this.view.dismissSourceDialog();
        }

        @Override
        public void onListEmpty(EmptyState state) {
            // An empty chapter list is handled like a failed load of the current chapter.
            TigerPresenter.this.handleLoadError();
        }

        @Override
        public void onChaptersAppended(EmptyResult result) {
            // Refreshes the list without animation and reloads the pages in place.
            TigerPresenter.this.view.refreshChapterList(false);
            TigerPresenter.this.view.reloadPages(false);
        }
    }
}
