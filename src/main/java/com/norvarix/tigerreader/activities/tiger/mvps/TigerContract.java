/*
 * Defines the two sides of the reading screen's MVP split. The View extends Callback over
 * Presenter, and TigerActivity receives its presenter through onResult. The View reports taps,
 * chapter changes, progress and lifecycle back through the Presenter. Of the methods declared in
 * View, only isNetworkConnected and getCurrentChapter return a value; the rest act on widgets.
 */
package com.norvarix.tigerreader.activities.tiger.mvps;

import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.ErrorType;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.SourceData;
import com.norvarix.tigerreader.callback.Callback;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;
import java.util.Map;

/**
 * MVP contract for the reading screen. Presenter.start calls the View setup methods in a fixed
 * order.
 */
interface TigerContract {
    /**
     * In TigerActivity, initCatalogue, updateCacheState and the page-reload methods read the pager
     * that showBook creates, so showBook must run before any of them.
     */
    interface View extends Callback<TigerContract.Presenter> {
        void hideLoading(boolean immediately);

        void initSettingsPanel();

        void bindSettingsClicks();

        void initCatalogue();

        void initLoadingView();

        void initCacheDialog();

        void bindNightModeViews();

        void updateNightModeIcon(boolean dayMode);

        void setFullscreen(boolean fullscreen);

        void updateCacheState();

        void showSourceDialog(ErrorType errorType);

        void refreshChapterList(boolean animate);

        void initBannerAd();

        void initStatusTimer();

        void applyKeepScreenOn();

        void setScreenBrightness(float screenBrightness);

        void showBook(BookObject book);

        void reloadPages(boolean fromChapterStart);

        void refreshPage();

        void scrollToChapter(int chapter);

        void clampToChapterCount(int chapterCount);

        void dismissSourceDialog();

        boolean isNetworkConnected();

        int getCurrentChapter();
    }

    /**
     * In TigerPresenter, onResume and onPause bracket the event subscription, so reading events
     * reach it only between the activity's onStart and onStop.
     */
    public interface Presenter {
        void start();

        void onChapterSelected(int chapter);

        void onProgressChanged(int chapter, int progress);

        boolean isValidSourceUrl(String url);

        Map<Integer, ChapterObject> loadChapterMap(List<Integer> indexes);

        void setKeepScreenOn(boolean keepScreenOn);

        void onResume();

        void updateUrlChoice(String url);

        void onPause();

        boolean isKeepScreenOn();

        void toggleNightMode();

        void reloadPage();

        SourceData createSourceChoices();

        void addToShelf();
    }
}
