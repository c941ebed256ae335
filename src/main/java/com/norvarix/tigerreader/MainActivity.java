/*
 * Hosts three tabs, book rack, rank and category, by swapping one of three reused fragments into a
 * single container. It also updates the toolbar title and the tab icons to match. onCreate builds
 * the custom toolbar, creates the fragments and finds the icons. Only then does it make the first
 * selectTab call, which writes to all of these. Tab clicks go through onClick to selectTab. The
 * toolbar's find button starts FindBookActivity instead.
 */
package com.norvarix.tigerreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.norvarix.tigerreader.activities.searchpage.FindBookActivity;
import com.norvarix.tigerreader.fragments.BookRackFragment;
import com.norvarix.tigerreader.fragments.CategoryFragment;
import com.norvarix.tigerreader.fragments.RankFragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds 1 for rack, 2 for rank or 3 for category. It is -100 until the first selection, so
     * that selection differs from it.
     */
    private int currentTab;

    private BookRackFragment rackFragment;
    private RankFragment rankFragment;
    private CategoryFragment categoryFragment;

    private ImageView rackIcon;
    private ImageView ranksIcon;
    private ImageView categoryIcon;

    private TextView titleView;

    /**
     * Does nothing when destTabID equals currentTab, so tapping the open tab does not replace its
     * fragment again. Any other value is stored first. An id outside 1 to 3 would then change
     * currentTab without changing the screen.
     */
    private void selectTab(int destTabID) {
        if (currentTab != destTabID) {
            currentTab = destTabID;

            switch (currentTab) {
                case 1:
                    titleView.setText(R.string.book_rack);
                    updateTabIcons(1);
                    // replace swaps out whatever fragment is in the container. The same
                    // rackFragment instance is put back each time this tab is chosen.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_activity_content_container, rackFragment)
                            .commit();
                    break;
                case 2:
                    titleView.setText(R.string.tab_rank);
                    updateTabIcons(2);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_activity_content_container, rankFragment)
                            .commit();
                    break;
                case 3:
                    titleView.setText(R.string.tab_category);
                    updateTabIcons(3);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_activity_content_container, categoryFragment)
                            .commit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each icon shows its _p drawable only when its number equals tab, and its _n drawable
     * otherwise. For example, tab 2 gives rack _n, rank _p and category _n.
     */
    private void updateTabIcons(int tab) {
        rackIcon.setImageResource(1 == tab ? R.drawable.tab_book_rack_p : R.drawable.tab_book_rack_n);
        ranksIcon.setImageResource(2 == tab ? R.drawable.tab_rank_p : R.drawable.tab_rank_n);
        categoryIcon.setImageResource(3 == tab ? R.drawable.tab_category_p : R.drawable.tab_category_n);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_rack:
                selectTab(1);
                break;
            case R.id.main_tab_ranks:
                selectTab(2);
                break;
            case R.id.main_tab_category:
                selectTab(3);
                break;
            case R.id.main_toolbar_find_book_btn:
                startActivity(new Intent(MainActivity.this, FindBookActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialises the ads SDK with the app id each time this activity is created.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        Toolbar mainToolBar = (Toolbar) findViewById(R.id.main_activity_tool_bar);
        setSupportActionBar(mainToolBar);

        // Inflated without a parent. It only reaches the screen through setCustomView below.
        View toolBarView = LayoutInflater.from(this).inflate(R.layout.tool_bar_main, null);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the custom toolbar is never attached and the find button gets no
        // listener. titleView is still looked up from the unattached view.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(toolBarView);

            View findBookBtnView = toolBarView.findViewById(R.id.main_toolbar_find_book_btn);
            findBookBtnView.setOnClickListener(this);
        }

        // Must be assigned before selectTab, which sets the title text.
        titleView = (TextView) toolBarView.findViewById(R.id.main_toolbar_title_view);

        // All three fragments are created once here and reused on every tab switch.
        rackFragment = new BookRackFragment();
        rankFragment = new RankFragment();
        categoryFragment = new CategoryFragment();

        rackIcon = (ImageView) findViewById(R.id.main_tab_rack_icon);
        ranksIcon = (ImageView) findViewById(R.id.main_tab_ranks_icon);
        categoryIcon = (ImageView) findViewById(R.id.main_tab_category_icon);

        // No tab selected yet, so the first selection always applies.
        currentTab = -100;
        // Shows the rack fragment and sets the title and icons for tab 1.
        selectTab(1);

        // Tab listeners are attached only after the initial selection is done.
        findViewById(R.id.main_tab_rack).setOnClickListener(this);
        findViewById(R.id.main_tab_ranks).setOnClickListener(this);
        findViewById(R.id.main_tab_category).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
