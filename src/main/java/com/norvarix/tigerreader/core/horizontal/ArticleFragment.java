/*
 * Shows one page of horizontal reading: the article view draws the page's rows, and a header,
 * battery gauge, clock and page counter surround it. newInstance stores the page and its position.
 * onCreateView binds the views, paints the day or night colours and subscribes to ReaderLogger,
 * and onDestroyView unsubscribes. STATUS_UPDATE events refresh the battery and clock, and
 * THEME_CHANGED events repaint the background, gauge and labels. Colours come from TextMetrics'
 * static day-mode flag, which every page shares.
 */
package com.norvarix.tigerreader.core.horizontal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.events.bus.EventListener;
import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.activities.tiger.background.ReadBackgrounds;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.PageObject;
import com.norvarix.tigerreader.utils.DateUtils;
import com.norvarix.tigerreader.views.BatteryBalanceView;
import com.norvarix.tigerreader.views.TRSimpleTextView;

import java.util.Date;
import java.util.List;

/**
 * 横向阅读的单页 Fragment，显示正文、电量、时间和页码。
 */
public class ArticleFragment extends Fragment implements EventListener {

    private FrameLayout adContainer;
    private View rootView;
    private View articleContainer;
    private HorizArticleView articleView;
    private TRSimpleTextView pageView, timeView;
    private BatteryBalanceView batteryView;
    /**
     * Page to draw; may stay null, in which case the header keeps its layout text and the article
     * view draws nothing.
     */
    private PageObject page;
    /**
     * Zero-based position of this page in the chapter; the page counter shows it one-based.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    private MessageCallback callback = new MessageCallback() {
        @Override
        public void onMessage(int msgId, int arg1, int arg2, Object data) {
        }
    };

    /**
     * 设置日夜间模式的文本颜色。
     */
    private void applyTextColors() {
        if (TextMetrics.isDayMode()) {
            timeView.setTextColor(Color.parseColor("#4a4b4d"));
            pageView.setTextColor(Color.parseColor("#4a4b4d"));
        } else {
            timeView.setTextColor(Color.parseColor("#4a4b4d"));
            pageView.setTextColor(Color.parseColor("#4a4b4d"));
        }
    }

    /**
     * 静态方法提供新建实例
     */
    public static ArticleFragment newInstance(PageObject page, int pageIndex, int pageCount) {
        // The fields are set directly on the new instance, and onCreateView reads all three when
        // it builds the view.
        ArticleFragment fragment = new ArticleFragment();
        fragment.page = page;
        fragment.pageIndex = pageIndex;
        fragment.pageCount = pageCount;
        return fragment;
    }

    /**
     * Concatenates the title lines with no separator, so lines split from one title join back into
     * it; an empty list gives an empty string.
     */
    private String joinTitle(List<String> pageTitle) {
        StringBuilder sb = new StringBuilder();
        for (String title : pageTitle) {
            sb.append(title);
        }
        return sb.toString();
    }
    
    /**
     * 日夜间模式下设置背景颜色。
     */
    private void applyBackground() {
        // In day mode the container takes the colour chosen in the reading-background settings;
        // night mode always uses black.
        if (TextMetrics.isDayMode()) {
            articleContainer.setBackgroundColor(ReadBackgrounds.createProvider().getSelectedColor());
        } else {
            articleContainer.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    /**
     * 获取当前电池电量。
     */
    private int getBatteryLevel(Context mcontext) {
        // Falls back to the application context when getActivity() returns null because the
        // fragment is detached.
        mcontext = (mcontext == null) ? TigerApplication.getInstance() : mcontext;
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing.
        Intent intent = mcontext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        if (intent != null) {
            // Divides level by scale in float before truncating to a percentage, so level 45 of
            // scale 50 gives 90. A null Intent leaves the result at 0.
            level = (int) (100f * intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
        }
        return level;
    }

    /**
     * 根据日夜间模式设置电池颜色。
     */
    private void applyBatteryColors() {
        if (TextMetrics.isDayMode()) {
            batteryView.setColors(Color.parseColor("#2c2c30"), Color.parseColor("#121216"));
        } else {
            batteryView.setColors(Color.parseColor("#323233"), Color.parseColor("#444444"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters below: articleContainer must be found before applyBackground, and the
        // battery, time and page views before the colour helpers use them.
        View v = inflater.inflate(R.layout.fragment_article, container, false);
        articleContainer = v.findViewById(R.id.fragment_article_container);
        applyBackground();
        TextView headTextName = (TextView) v.findViewById(R.id.head_chapter_name_text);
        if (page != null) {
            headTextName.setText(joinTitle(page.getPageTitle()));
        }
        articleView = (HorizArticleView) v.findViewById(R.id.fragment_article_article);
        articleView.setPage(page);
        batteryView = (BatteryBalanceView) v.findViewById(R.id.fragment_article_battery_display);
        timeView = (TRSimpleTextView) v.findViewById(R.id.fragment_article_time_display);
        pageView = (TRSimpleTextView) v.findViewById(R.id.fragment_article_page_display);
        // Page index 0 of 12 pages shows as 1/12.
        pageView.setText(String.format("%d/%d", (pageIndex + 1), pageCount));
        applyBatteryColors();
        applyTextColors();
        // Both subscriptions are removed in onDestroyView, so events reach this fragment only
        // while its views exist.
        ReaderLogger.getInstance().addListener(EventType.STATUS_UPDATE, this);
        ReaderLogger.getInstance().addListener(EventType.THEME_CHANGED, this);
        // Kept so onActivityCreated, which runs after this method returns, can look up the ad
        // container.
        rootView = v;
        return rootView;
    }

    @Override
    public void onEvent(int eventType, Object... messages) {
        // Each event only schedules view work in a callback passed to SendRequest; all other event
        // types are ignored.
        if (eventType == EventType.STATUS_UPDATE) {
            new SendRequest(0, null, new MessageCallback() {
                @Override
                public void onMessage(int msgId, int arg1, int arg2, Object data) {
                    // Sets the same battery and time values as onResume().
                    batteryView.setText(String.valueOf(getBatteryLevel(getActivity())));
                    timeView.setText(DateUtils.formatDate(new Date(), "HH:mm"));
                }
            }).send(0, 0);
        } else if (eventType == EventType.THEME_CHANGED) {
            new SendRequest(0, null, new MessageCallback() {
                @Override
                public void onMessage(int msgId, int arg1, int arg2, Object data) {
                    // Invalidating the article view is enough for its text, because its colours
                    // come from the shared paints that TextMetrics.setDayMode recolours.
                    applyBackground();
                    articleView.invalidate();
                    applyBatteryColors();
                    applyTextColors();
                }
            }).send(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the gauge and clock each time the page returns to the foreground, without
        // waiting for the next STATUS_UPDATE.
        batteryView.setText(String.valueOf(getBatteryLevel(getActivity())));
        timeView.setText(DateUtils.formatDate(new Date(), "HH:mm"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was assigned in onCreateView, which runs before this callback.
        adContainer = (FrameLayout) rootView.findViewById(R.id.fragment_article_ad_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same two event types that onCreateView passed to addListener.
        ReaderLogger.getInstance().removeListener(EventType.STATUS_UPDATE, this);
        ReaderLogger.getInstance().removeListener(EventType.THEME_CHANGED, this);
    }
}
