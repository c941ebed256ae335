/*
 * Checks the main screen's three tabs. It opens on the shelf, and tapping a tab must put that
 * tab's fragment in the content container, set the action bar title, mark only that tab's icon as
 * selected, and for the rank and category tabs fill in their fixed lists of names. assertTab waits
 * for the fragment and then compares the title and all three icons. The find-book button in the
 * action bar's custom view must start FindBookActivity.
 */
package com.norvarix.tigerreader.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.tigerreader.MainActivity;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.activities.searchpage.FindBookActivity;
import com.norvarix.tigerreader.fragments.BookRackFragment;
import com.norvarix.tigerreader.fragments.CategoryFragment;
import com.norvarix.tigerreader.fragments.RankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Singletons.reset();
    }

    /**
     * icons lists the expected drawables in tab order: rack, ranks, category. Each icon is
     * compared through the resource that its drawable was created from.
     */
    private static void assertTab(MainActivity activity, int title, Class<? extends Fragment> content, int... icons) {
        Waits.until(content.getSimpleName(), () -> content.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_container)));
        TextView titleView = activity.getSupportActionBar().getCustomView().findViewById(R.id.main_toolbar_title_view);
        assertEquals(activity.getString(title), titleView.getText().toString());
        int[] iconIds = {R.id.main_tab_rack_icon, R.id.main_tab_ranks_icon, R.id.main_tab_category_icon};
        for (int i = 0; i < iconIds.length; i++) {
            ImageView icon = activity.findViewById(iconIds[i]);
            // Comparing resource entry names rather than raw ids makes a mismatch report names
            // instead of numbers.
            assertEquals(activity.getResources().getResourceEntryName(icons[i]),
                    activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
        }
    }

    @Test
    public void opensOnShelfAndTabsSwitchTitleIconsAndContent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pins the resource's text, so the title checks compare against a known string.
        assertEquals("书架", activity.getString(R.string.book_rack));
        // The selected tab shows its _p drawable and the other tabs show their _n ones; the screen
        // opens on the shelf.
        assertTab(activity, R.string.book_rack, BookRackFragment.class,
                R.drawable.tab_book_rack_p, R.drawable.tab_rank_n, R.drawable.tab_category_n);

        activity.findViewById(R.id.main_tab_ranks).performClick();
        assertTab(activity, R.string.tab_rank, RankFragment.class,
                R.drawable.tab_book_rack_n, R.drawable.tab_rank_p, R.drawable.tab_category_n);
        // The rank names fill in asynchronously, so their exact list and order are waited for.
        Waits.until("rank names", () -> Screens.texts(activity.findViewById(R.id.tab_rank_list_view),
                R.id.item_tab_rank_list_name).equals(asList("总阅读榜", "总推荐榜", "总收藏榜", "全本小说榜", "本月排行榜")));

        activity.findViewById(R.id.main_tab_category).performClick();
        assertTab(activity, R.string.tab_category, CategoryFragment.class,
                R.drawable.tab_book_rack_n, R.drawable.tab_rank_n, R.drawable.tab_category_p);
        // The category labels are read without waiting, so they must already be present once
        // assertTab has seen the fragment.
        assertEquals(asList("玄幻魔法", "武侠修真", "都市小说", "历史军事", "网游竞技"),
                Screens.texts(activity.findViewById(R.id.fragment_category_div_male_linear), R.id.item_frag_category_div_label));
        assertEquals(asList("言情小说", "耽美小说", "穿越小说"),
                Screens.texts(activity.findViewById(R.id.fragment_category_div_female_linear), R.id.item_frag_category_div_label));
        assertEquals(asList("科幻灵异"),
                Screens.texts(activity.findViewById(R.id.fragment_category_div_others_linear), R.id.item_frag_category_div_label));

        activity.findViewById(R.id.main_tab_rack).performClick();
        assertTab(activity, R.string.book_rack, BookRackFragment.class,
                R.drawable.tab_book_rack_p, R.drawable.tab_rank_n, R.drawable.tab_category_n);

        // The find-book button lives in the action bar's custom view, not in the activity's
        // content layout.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.main_toolbar_find_book_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindBookActivity.class.getName(), started.getComponent().getClassName());
    }
}
