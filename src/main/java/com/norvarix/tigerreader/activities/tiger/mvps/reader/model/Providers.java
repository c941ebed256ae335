/*
 * Static factory methods that build each reader model object. Each one wraps a collaborator from
 * the ad-policy, book-data or screen-settings factories in the matching package-private
 * implementation. Every call builds a new wrapper, so two calls return two distinct objects.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import android.content.Context;

import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.adpolicy.AdPolicyFactory;
import com.norvarix.tigerreader.bookdata.BookDataFactory;
import com.norvarix.tigerreader.screenlight.ScreenSettingsFactory;

public class Providers {

    /**
     * Takes no context and uses the application context from the TigerApplication singleton
     * instead, so the setting is tied to the application rather than to a caller's context.
     */
    public static FlagStore createFlagStore() {
        return new FlagStoreImpl(
                ScreenSettingsFactory.createKeepScreenSetting(
                        TigerApplication.getInstance().getApplicationContext()
                )
        );
    }

    /**
     * defaultLuminosity is passed through to the luminosity config unchanged.
     */
    public static LuminositySetting createLuminositySetting(Context context, float defaultLuminosity) {
        return new LuminositySettingImpl(
                ScreenSettingsFactory.createLuminosityConfig(context, defaultLuminosity)
        );
    }

    public static Toggle createToggle(Context context) {
        return new ToggleImpl(AdPolicyFactory.createBottomAdTimer(context));
    }

    public static BookLoader createBookLoader() {
        return new BookLoaderImpl(BookDataFactory.createBookFetcher());
    }

    public static PageState createPageState(Context context) {
        return new PageStateImpl(AdPolicyFactory.createBottomAdCounter(context));
    }

    /**
     * Needs two collaborators: a ratio policy, built without a context, and a no-click counter
     * built from the given context.
     */
    public static BannerPresenter createBannerPresenter(Context context) {
        return new BannerPresenterImpl(
                AdPolicyFactory.createRatioPolicy(),
                AdPolicyFactory.createNoClickAdCounter(context)
        );
    }

    public static ProgressSaver createProgressSaver(Context context) {
        return new ProgressSaverImpl(BookDataFactory.createProgressSaver(context));
    }

    public static ChapterRepository createChapterRepository(Context context) {
        return new ChapterRepositoryImpl(BookDataFactory.createChapterStore(context));
    }

}
