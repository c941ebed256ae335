/*
 * Runs the reading screen. onCreate builds a TigerPresenter, whose constructor hands itself back
 * through onResult and has every widget set up before onStart. Pages are shown by an ArticlePager
 * held as a PagerCallback; its ChapterCache callback pulls chapter text, reports chapter changes
 * and saves word positions through the presenter. The settings panel, the off-screen catalogue, a
 * loading cover and the source, cache and font dialogs all share one click handler. Reading events
 * reach the presenter only between onStart and onStop, and come back as View calls that reload
 * pages, refresh the list or lift the cover.
 */
package com.norvarix.tigerreader.activities.tiger.mvps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.activities.tiger.mvps.brightness.BrightnessView;
import com.norvarix.tigerreader.activities.tiger.mvps.fontsettings.FontSettingsDialog;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.Providers;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.LuminositySetting;
import com.norvarix.tigerreader.activities.tiger.mvps.transition.Transition;
import com.norvarix.tigerreader.activities.tiger.mvps.transition.TransitionFactory;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.ErrorType;
import com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog.SourceDialog;
import com.norvarix.tigerreader.ads.AdTrackerHolder;
import com.norvarix.tigerreader.advertisements.tigerpagebottom.AdComponentFactory;
import com.norvarix.tigerreader.advertisements.tigerpagebottom.AdPresenter;
import com.norvarix.tigerreader.fragments.CatalogueFragment;
import com.norvarix.tigerreader.core.horizontal.ArticlePager;
import com.norvarix.tigerreader.core.pager.ChapterCache;
import com.norvarix.tigerreader.core.pager.PagerCallback;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.dialog.AlertDialogHelper;
import com.norvarix.tigerreader.dialog.CacheDialogView;
import com.norvarix.tigerreader.dialog.SimplifiedTraditionalDialog;
import com.norvarix.tigerreader.fetch.model.ad.AdInfo;
import com.norvarix.tigerreader.fetch.model.ad.AdInfoFactory;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.listeners.NoOpClickListener;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;
import com.norvarix.tigerreader.models.ChapterObject;
import com.norvarix.tigerreader.paging.TigerPagerWrapper;
import com.norvarix.tigerreader.utils.CountdownTimer;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * Reading screen, the view side of TigerContract. It holds the pager, the catalogue, the settings
 * panel and the dialogs. TigerPresenter drives setup through the View calls and keeps the book
 * state.
 */
public class TigerActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, TigerContract.View, CatalogueFragment.ChapterListener {
    /**
     * Created in showBook. Every page-turning or reloading method, and initCatalogue, dereference
     * it, so none of them may run before showBook.
     */
    private PagerCallback pageTurner;
    /**
     * Set by initCatalogue. onDestroy calls it unconditionally, which relies on the presenter's
     * start having run.
     */
    private CatalogueFragment catalogueFragment;
    /**
     * Cover over the pages; its NoOpClickListener swallows taps while the current chapter is not
     * available.
     */
    private View loadingView;
    /**
     * Holds the catalogue fragment. It is kept one screen width to the left while hidden.
     */
    private View catalogueView;
    /**
     * Built by TransitionFactory in initSettingsPanel from the panel root and its top and bottom
     * parts.
     */
    private Transition settingsPanel;
    private AlertDialogHelper cacheDialog;
    private ImageView nightModeIcon;
    private TextView nightModeLabel;
    /**
     * Replaced on each showSourceDialog call, so dismissSourceDialog closes only the latest one.
     */
    private SourceDialog sourceDialog;
    private TigerContract.Presenter presenter;
    /**
     * Stays null until initStatusTimer runs; onDestroy checks it before stopping.
     */
    private CountdownTimer statusTimer;
    /**
     * Stays null until initBannerAd runs; onDestroy checks it before pausing.
     */
    private AdPresenter bannerAd;

    /**
     * Moves the catalogue one screen width to the left, either as a 200 ms slide or in one jump.
     * The animated form always starts from 0, whatever the current offset.
     */
    private void hideCatalogue(boolean animate) {
        if (animate) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(catalogueView, "translationX", new float[]{0.0F, -ViewUtils.getScreenWidth(this)});
            oa.setDuration(200L);
            oa.setStartDelay(0L);
            oa.start();
        } else {
            catalogueView.setTranslationX(-ViewUtils.getScreenWidth(this));
        }
    }

    private void showSettingsPanel() {
        settingsPanel.show();
    }

    private void showCatalogue() {
        // Slides in from one screen width to the left. The fragment's data is refreshed only once
        // the slide has ended, so the list is rebuilt while fully on screen.
        ObjectAnimator catalogueAnimator = ObjectAnimator.ofFloat(catalogueView, "translationX", new float[]{-ViewUtils.getScreenWidth(this), 0.0F});
        catalogueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                catalogueFragment.notifyDataChanged();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        catalogueAnimator.setDuration(200L);
        catalogueAnimator.setStartDelay(0L);
        catalogueAnimator.start();
    }

    private void openBookUrl(String url) {
        // URLs that the book rejects are ignored, with no feedback.
        if (presenter.isValidSourceUrl(url)) {
            presenter.updateUrlChoice(url);
            // Store the choice first, then clear the pages under a loading cover. The cover is
            // reset to alpha 1 because hideLoading fades it only from exactly 1.
            settingsPanel.hide(true);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setAlpha(1.0F);
            pageTurner.clearPages();
            // addToShelf reopens the book through ChapterControllerFactory. The presenter's count
            // and content-loaded handlers are what lift the cover again.
            presenter.addToShelf();
        }

    }

    @Override
    public void setScreenBrightness(float screenBrightness) {
        // The attributes object must be set back on the window for the new brightness to apply. A
        // value from 0 to 1 sets a level, and a negative value follows the system setting.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void showSourceDialog(ErrorType errorType) {
        // A new dialog is built on each call from the presenter's source choices. Cancelling it
        // closes the whole screen. A picked source goes through openBookUrl, which checks it
        // again.
        this.sourceDialog = new SourceDialog(this, new SourceDialog.Callback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSourceSelected(BookSourcedData data) {
                TigerActivity.this.openBookUrl(data.getBookUrl());
            }
        }, this.presenter.createSourceChoices(), errorType);
        this.sourceDialog.show();
    }

    @Override
    public void onResult(TigerContract.Presenter presenter) {
        // Reached from the TigerPresenter constructor during onCreate. start() runs the whole
        // View setup sequence, so the fields below are set before onStart.
        this.presenter = presenter;
        // If the View setup inside start() ends early, later calls such as onStart and onDestroy
        // meet null fields.
        this.presenter.start();
    }

    @Override
    public void showBook(BookObject book) {
        // Saved position comes back as (chapter, word position).
        Pair<Integer, Integer> pagePos = BookRepository.getInstance().getReadProgress(book);
        int chapterIndex = pagePos.first;
        int wordPosition = pagePos.second;
        TigerPagerWrapper pager = (TigerPagerWrapper) this.findViewById(R.id.tiger_pager);
        // pageTurner is assigned only after this constructor returns. That is why saveProgress
        // checks it for null.
        this.pageTurner = new ArticlePager(chapterIndex, wordPosition, pager, this.getSupportFragmentManager(), new ChapterCache() {
            @Override
            public Map<Integer, ChapterObject> getChapters(List<Integer> indexes) {
                // Chapter text comes from the presenter's ChapterRepository, keyed by chapter
                // index.
                return presenter.loadChapterMap(indexes);
            }

            @Override
            public void onChapterChanged(int index) {
                // A chapter change scrolls the catalogue and saves progress at word 0, both
                // through the presenter.
                TigerActivity.this.presenter.onChapterSelected(index);
            }

            @Override
            public void saveProgress(int wordPosition) {
                if (pageTurner != null) {
                    presenter.onProgressChanged(pageTurner.getCurrentChapter(), wordPosition);
                }
            }
        });
        pager.setDelegate(new TigerPagerWrapper.TapListener() {
            @Override
            public void onTap(float x, float y, float distanceX, float distanceY) {
                // Taps near the edges turn the page, the middle brings up the settings panel.
                float tapFraction = Math.abs(x / distanceX);
                // Math.abs makes the sign of either value irrelevant. For example, with distanceX
                // 1000, x 250 gives 0.25 and turns back, x 500 gives 0.5 and opens the panel, and
                // x 800 gives 0.8 and turns forward.
                if (tapFraction < 0.3F) {
                    pageTurner.previousPage();
                } else if (tapFraction > 0.7F) {
                    pageTurner.nextPage();
                } else {
                    showSettingsPanel();
                }

            }
        });
    }

    @Override
    public void scrollToChapter(int chapter) {
        this.catalogueFragment.scrollToChapter(chapter, true);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // One flag is cleared before the other is added, so the two are never set together.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onChapterSelected(int chapter) {
        // Called from the catalogue. It closes the catalogue with a slide and the panel at once,
        // then opens the picked chapter at word 0.
        this.hideCatalogue(true);
        this.settingsPanel.hide(false);
        this.pageTurner.onPageSelected(chapter, 0);
    }

    @Override
    public void updateNightModeIcon(boolean dayMode) {
        if (dayMode) {
            this.nightModeIcon.setImageResource(R.drawable.ic_night_mode_night);
            this.nightModeLabel.setText(R.string.night_mode_night);
        } else {
            this.nightModeIcon.setImageResource(R.drawable.ic_night_mode_normal);
            this.nightModeLabel.setText(R.string.night_mode_normal);
        }

    }

    @Override
    public void clampToChapterCount(int chapterCount) {
        // Moves to the last chapter only when the current chapter lies past it.
        if (this.pageTurner.getCurrentChapter() >= chapterCount) {
            // For example, with 50 chapters and the pager on chapter 57, this jumps to chapter 49
            // at word 0.
            this.pageTurner.onPageSelected(chapterCount - 1, 0);
        }

    }

    @Override
    public void hideLoading(boolean immediately) {
        // The immediate form is used before a source dialog appears.
        if (immediately) {
            this.loadingView.setVisibility(View.GONE);
        } else if (this.loadingView.getAlpha() == 1.0F) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this.loadingView, View.ALPHA, new float[]{1.0F, 0.0F});
            oa.setDuration(200L);
            oa.setStartDelay(0L);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loadingView.setVisibility(View.GONE);
                }
            });
            oa.start();
        }

    }

    @Override
    public void refreshChapterList(boolean animate) {
        this.catalogueFragment.notifyDataChanged();
        // The list is rebuilt first and then scrolled to the pager's chapter, so its position
        // follows the page after chapters are added or clamped.
        this.catalogueFragment.scrollToChapter(this.pageTurner.getCurrentChapter(), animate);
    }

    @Override
    public void reloadPages(boolean fromChapterStart) {
        // The presenter passes true only when the reloaded chapter is the current one. The pager
        // always gets 0 as its second argument.
        this.pageTurner.reloadPages(fromChapterStart, 0);
    }

    @Override
    public void initSettingsPanel() {
        View rootView = this.findViewById(R.id.activity_tiger_settings);
        View transparentTopView = this.findViewById(R.id.activity_tiger_settings_top);
        View bottomView = this.findViewById(R.id.activity_tiger_settings_bottom);
        // PanelListener ties full-screen mode to the panel's visibility.
        this.settingsPanel = TransitionFactory.create(new PanelListener(), rootView, transparentTopView, bottomView);
        // The panel root starts GONE; showing it again is left to the Transition.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void bindSettingsClicks() {
        // The root hides the panel on tap. Every other listener set here goes to onClick as well.
        // The top and bottom parts fall to its default branch, so a tap there is consumed without
        // closing the panel.
        this.findViewById(R.id.activity_tiger_settings).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_top).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_bottom).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_font_wrapper).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_catalogue_wrapper).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_change_source_wrapper).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_change_simplified_traditional).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_back).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_nightmode_wrapper).setOnClickListener(this);
        this.findViewById(R.id.activity_tiger_settings_cache_wrapper).setOnClickListener(this);
    }

    @Override
    public void initCatalogue() {
        this.catalogueView = this.findViewById(R.id.tiger_reading_catalogue);
        // Swallows taps on the catalogue's own area so they do not reach the pages beneath.
        this.catalogueView.setOnClickListener(new NoOpClickListener());
        // The fragment opens at the pager's current chapter, which is why showBook must already
        // have run.
        this.catalogueFragment = CatalogueFragment.newInstance(this, this.pageTurner.getCurrentChapter());
        this.getSupportFragmentManager().beginTransaction().replace(R.id.tiger_reading_catalogue, this.catalogueFragment).commit();
        // Hidden without animation so the catalogue is off screen from the first frame.
        this.hideCatalogue(false);
    }

    @Override
    public void initLoadingView() {
        this.loadingView = this.findViewById(R.id.tiger_chapter_list_loading);
        this.loadingView.setOnClickListener(new NoOpClickListener());
    }

    @Override
    public void updateCacheState() {
        // While the chapter list is loading, the pages are reloaded in place.
        if (ChapterControllerFactory.getInstance().isLoading()) {
            // The pager reloads in place and does not jump to the chapter start.
            this.pageTurner.reloadPages(false, 0);
        }

        // A null chapter for the current index keeps the cover up. Only the presenter's
        // content-loaded and chapter-count handlers take it down again.
        if (ChapterControllerFactory.getInstance().getChapter(this, this.pageTurner.getCurrentChapter()) == null) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void initCacheDialog() {
        // The view is built once and reused on every cache tap. Confirming closes the panel and
        // the dialog before the chapter download starts for this activity.
        View dialogView = (new CacheDialogView()).createView(this, new CacheDialogView.CacheDialogViewCallback() {
            @Override
            public void onConfirm() {
                settingsPanel.hide(true);
                cacheDialog.dismiss();
                ChapterControllerFactory.getInstance().downloadChapters(TigerActivity.this);
            }
        });
        this.cacheDialog = new AlertDialogHelper(this, dialogView);
    }

    @Override
    public void onBackPressed() {
        // A translationX of 0 or more means the catalogue is showing. Back closes it first and
        // leaves the screen only when it is already hidden.
        if (this.catalogueView.getTranslationX() >= 0.0F) {
            this.hideCatalogue(true);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_tiger_settings:
            this.settingsPanel.hide(true);
            break;
        case R.id.activity_tiger_settings_catalogue_wrapper:
            this.showCatalogue();
            break;
        case R.id.activity_tiger_settings_font_wrapper:
            // Luminosity goes straight to the window. Both refresh and onFontSizeChanged redraw the
            // current page.
            FontSettingsDialog dialog = new FontSettingsDialog(this, new BrightnessView() {
                @Override
                public void setKeepScreenOn(boolean keepScreenOn) {
                    presenter.setKeepScreenOn(keepScreenOn);
                }

                @Override
                public void setLuminosity(float luminosity) {
                    TigerActivity.this.setScreenBrightness(luminosity);
                }

                @Override
                public void refresh() {
                    presenter.reloadPage();
                }

                @Override
                public void onFontSizeChanged() {
                    presenter.reloadPage();
                }
            }, this.presenter.isKeepScreenOn());
            dialog.show();
            break;
        case R.id.activity_tiger_settings_back:
            this.finish();
            break;
        case R.id.activity_tiger_settings_change_source_wrapper:
            // The STANDARD type marks a dialog the user opened. The presenter uses the source and
            // network error types after a failed load.
            this.showSourceDialog(ErrorType.STANDARD);
            break;
        case R.id.activity_tiger_settings_change_simplified_traditional:
            SimplifiedTraditionalDialog stDialog = new SimplifiedTraditionalDialog(this, new SimplifiedTraditionalDialog.SimplifiedTraditionalDialogCallback() {
                @Override
                public void onConfirm() {
                    presenter.reloadPage();
                }
            });
            stDialog.show();
            break;
        case R.id.activity_tiger_settings_nightmode_wrapper:
            // The presenter flips day mode globally and updates the icon and label itself.
            this.presenter.toggleNightMode();
            break;
        case R.id.activity_tiger_settings_cache_wrapper:
            this.cacheDialog.show();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tiger);
        Intent intent = this.getIntent();
        String bookName = intent.getStringExtra("bookName");
        String bookAuthor = intent.getStringExtra("bookAuthor");
        AdInfo adInfo = AdInfoFactory.create(bookName, bookAuthor);
        Context context = this.getApplicationContext();
        LuminositySetting luminosity = Providers.createLuminositySetting(context, ViewUtils.getScreenBrightness(this));
        // The presenter must be built after setContentView, because its constructor runs start(),
        // which finds views by id. The object is kept only through onResult.
        new TigerPresenter(this, Providers.createFlagStore(), luminosity, Providers.createBookLoader(), Providers.createProgressSaver(context), Providers.createChapterRepository(context), adInfo);
        AdTrackerHolder.getTracker().reportReadPageOpen(TigerApplication.getInstance().getApplicationContext());
        // An activity restored after being recreated by the system closes itself shortly after start.
        if (savedInstanceState != null && 123456 == savedInstanceState.getInt("from_recreate")) {
            new SendRequest(0, null, new com.common.messaging.MessageCallback() {
                @Override
                public void onMessage(int what, int arg1, int arg2, Object obj) {
                    finish();
                }
            }).sendDelayed(0, 0, 100L);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where start() never reached initStatusTimer or
        // initBannerAd.
        if (this.statusTimer != null) {
            this.statusTimer.stop();
        }

        if (this.bannerAd != null) {
            this.bannerAd.onPause();
        }

        this.catalogueFragment.stopScrollBarHide();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every saved state carries the marker, so any system recreation of this screen closes it
        // again in onCreate.
        outState.putInt("from_recreate", 123456);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter subscribes to reading events each time the screen becomes visible; onStop
        // drops the subscription.
        this.presenter.onResume();
        AdTrackerHolder.getTracker().reportBottomAdClick(TigerApplication.getInstance());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.onPause();
    }

    @Override
    public void bindNightModeViews() {
        this.nightModeIcon = (ImageView) this.findViewById(R.id.activity_tiger_settings_nightmode_icon);
        this.nightModeLabel = (TextView) this.findViewById(R.id.activity_tiger_settings_nightmode_label);
    }

    @Override
    public void initBannerAd() {
        this.bannerAd = AdComponentFactory.createAdPresenter(this, (FrameLayout) this.findViewById(R.id.activity_tiger_bottom_ad_container), Providers.createToggle(this), Providers.createPageState(this), Providers.createBannerPresenter(this));
        // Ads start loading as soon as the presenter's start reaches this call.
        this.bannerAd.loadAds(this);
    }

    @Override
    public void initStatusTimer() {
        // Each tick posts READING_TIMER, which the pages hear as STATUS_UPDATE and redraw their
        // battery and clock.
        this.statusTimer = new CountdownTimer(new CountdownTimer.TimeoutCallback() {
            @Override
            public void onTimeout() {
                ReaderLogger.getInstance().log(EventType.READING_TIMER);
            }
        });
        // The timer is stopped in onDestroy.
        this.statusTimer.start();
    }

    @Override
    public void applyKeepScreenOn() {
        // The flag is read back from the presenter's store. setKeepScreenOn saves a new value
        // before calling this.
        if (this.presenter.isKeepScreenOn()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void dismissSourceDialog() {
        // Does nothing when no dialog has been shown yet. The presenter calls it when a source is
        // added.
        if (this.sourceDialog != null) {
            this.sourceDialog.dismiss();
        }

    }

    @Override
    public int getCurrentChapter() {
        return this.pageTurner.getCurrentChapter();
    }

    @Override
    public boolean isNetworkConnected() {
        return ViewUtils.isNetworkConnected(this);
    }

    @Override
    public void refreshPage() {
        // Redraws the current position, passing the word position of the shown page.
        this.pageTurner.onPageSelected(this.pageTurner.getCurrentChapter(), this.pageTurner.getWordPosition());
    }

    /**
     * Shows the status bar only while the settings panel is visible.
     */
    private class PanelListener implements Transition.TransitionListener {
        @Override
        public void onShown() {
            TigerActivity.this.setFullscreen(false);
        }

        @Override
        public void onHidden() {
            TigerActivity.this.setFullscreen(true);
        }
    }
}
