/*
 * Single construction point for the bottom-ad parts, so collaborators depend on interfaces while
 * the implementations stay package-private. Only createAdPresenter is public; the other methods
 * are called inside the package by the presenter and the auto-refresh timer.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import android.content.Context;
import android.widget.FrameLayout;

import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.BannerPresenter;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.PageState;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.model.Toggle;

public class AdComponentFactory {

    static AdContainerView createContainerView (final Context context, final AdContainerView.AdContainerListener listener, final FrameLayout container) {
        // Constructing the view inflates its layout into the container and moves the container
        // off-screen right away.
        return new AdContainerViewImpl(context, listener, container);
    }

    static AdState createStateHolder () {
        return new AdStateHolder();
    }

    static AdAutoRefresh createAutoRefresh (final AdAutoRefresh.AdRefreshCondition condition) {
        return new AdAutoRefreshTimer(condition);
    }
    
    public static AdPresenter createAdPresenter(Context context, FrameLayout container, Toggle toggle, PageState pageState, BannerPresenter session){
        return new BottomAdPresenter(context,container,toggle,pageState,session);
    }
}
