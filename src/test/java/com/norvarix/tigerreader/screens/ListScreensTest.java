/*
 * Runs the search result, book details, rank and category screens against the local book-site
 * server, and follows what a user sees: rows of name and author, a footer that offers more until
 * the data runs out, no-data messages, and the details intent each list sends. setUp starts the
 * shared server, resets the singletons and empties the rank and category lists these tests use.
 * The helpers read rows back from whatever the ListView has laid out, which depends on the tall
 * screen qualifier so that every row and the footer are children. Loading is asynchronous, so each
 * check that follows a tap runs inside Waits.until.
 */
package com.norvarix.tigerreader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarix.booksite.BookSiteServer;
import com.norvarix.booksite.BookSiteServer.Book;
import com.norvarix.tigerreader.MainActivity;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.activities.BookDetailsPageActivity;
import com.norvarix.tigerreader.activities.CategorySortBooksActivity;
import com.norvarix.tigerreader.activities.RankBooksActivity;
import com.norvarix.tigerreader.activities.SearchBookResultActivity;
import com.norvarix.tigerreader.category.CategoryCache;
import com.norvarix.tigerreader.fetch.rank.BookRankManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Search results, book details, rank and category lists, launched against the book-site stand-in
 * (two books a list page). The screen is tall enough for every row and the footer to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ListScreensTest {
    /**
     * The footer text shown while more pages can be loaded; showsMore matches it exactly.
     */
    private static final String MORE = "加载更多";
    /**
     * The rank key sent as the rank_type extra for the first rank tab item, and matched against
     * each server book's ranks list.
     */
    private static final String VISIT = "RANK_TYPE_ALL_VISIT";
    /**
     * The category key for the first male category cell.
     */
    private static final String FANTASY = "CATEGORY_SORT_CHINESE_FANTASY";

    @Before
    public void setUp() {
        // Every test calls startShared; book() and the expected rank list read the server's books,
        // so they must agree with what it serves.
        BookSiteServer.startShared();
        Singletons.reset();
        // The rank and category managers outlive a test and a screen starts from the books they hold:
        // an earlier test's lists are emptied and its late answers dropped. (A new search does that itself.)
        for (String rank : List.of(VISIT, "RANK_TYPE_ALL_FINISHED")) {
            BookRankManager.getInstance().resetRank(rank);
        }
        for (String category : List.of(FANTASY, "CATEGORY_SORT_CITY_LOVE")) {
            CategoryCache.getInstance().resetCategory(category);
        }
    }

    /**
     * Starts a screen with a single string extra, which is all the rank and category screens need
     * here.
     */
    private static <T extends Activity> T launch(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sends the same two extras that the find-book screen puts in its intent.
     */
    private static SearchBookResultActivity search(String keyword, int filter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBookResultActivity.class)
                .putExtra("keyword", keyword).putExtra("name_author", filter);
        return Robolectric.buildActivity(SearchBookResultActivity.class, intent).setup().get();
    }

    /** "name/author" of each book row on screen, in order. */
    private static List<String> rows(ListView list) {
        // Names and authors are read as two lists and paired by index, which assumes every row
        // holds both views, so both lists have the same length.
        List<String> names = Screens.texts(list, R.id.search_book_result_book_name);
        List<String> authors = Screens.texts(list, R.id.search_book_result_book_author);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            rows.add(names.get(i) + "/" + authors.get(i));
        }
        return rows;
    }

    private static boolean showsMore(ListView list) {
        // True only when the footer id's texts are exactly one MORE; a hidden footer or a footer
        // showing other text gives false.
        return Screens.texts(list, R.id.search_load_more_text).equals(List.of(MORE));
    }

    /** Taps "load more" if the footer shows it. */
    private static void loadMore(ListView list) {
        // Tapping only when the footer offers it lets the call be repeated inside a wait loop
        // without firing while a page is still loading.
        if (showsMore(list)) {
            list.findViewById(R.id.search_load_more_text).performClick();
        }
    }

    /** The whole list is on screen and its footer is gone. */
    private static boolean ended(ListView list) {
        // Once the footer is gone, every child is a book row, so the child count equals the row
        // count; the non-empty check keeps an empty list from counting as ended.
        return list.getChildCount() == rows(list).size() && !rows(list).isEmpty();
    }

    private static Intent tap(Activity activity, ListView list, String row) {
        // The child index matches the adapter position only because the tall screen lays out every
        // row from position 0; a row that is not shown gives -1 and the click gets a null view.
        int i = rows(list).indexOf(row);
        list.performItemClick(list.getChildAt(i), i, i);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailsPageActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Book book(String name, String author) {
        // Fails the test through orElseThrow if the server has no book with that name and author.
        return BookSiteServer.books().stream().filter(b -> b.name.equals(name) && b.author.equals(author)).findFirst().orElseThrow();
    }

    /**
     * A shelf button must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
     */
    private static void assertOpensShelf(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void keywordSearchListsMatchesAndLoadMoreAddsTheNextPage() {
        // Code 2 is what the find-book screen sends for its second filter row.
        SearchBookResultActivity activity = search("苍穹", 2);
        ListView list = activity.findViewById(R.id.search_book_result_listview);
        assertEquals("苍穹", text(activity, R.id.search_book_result_title));
        // The search pauses after the first page of results (its own timer may also fetch the next
        // page on a slow machine).
        Waits.until("first page", () -> rows(list).size() >= 2);
        assertFalse(shown(activity, R.id.search_book_result_loading));
        // Each pass taps load more when it is offered, until the second page brings the count to
        // three; a single tap could land while the footer is still loading.
        Waits.until("second page", () -> {
            loadMore(list);
            return rows(list).size() == 3;
        });
        // Compared as sets, so the order in which pages arrive is not checked.
        assertEquals(Set.of("斗破苍穹/天蚕土豆", "斗破苍穹/风中一叶", "苍穹神剑/风中一叶"), Set.copyOf(rows(list)));
        // With no site left the search finishes and the footer goes.
        Waits.until("end of search", () -> {
            loadMore(list);
            return ended(list);
        });
        // After the end, still three rows: the final loads added no repeats.
        assertEquals(3, rows(list).size());
        assertFalse(shown(activity, R.id.search_result_no_found));

        assertOpensShelf(activity, R.id.search_book_result_btn_jump_book_rack);
        activity.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedResultShowsItsDetailsAndAddPutsItWithItsCoverOnTheShelf() {
        SearchBookResultActivity results = search("天蚕土豆", 3);
        ListView list = results.findViewById(R.id.search_book_result_listview);
        // Code 3 is what the find-book screen sends for its third filter row; the wait ends once
        // this book's row appears.
        Waits.until("results", () -> rows(list).contains("武动乾坤/天蚕土豆"));
        Intent intent = tap(results, list, "武动乾坤/天蚕土豆");
        Book book = book("武动乾坤", "天蚕土豆");
        // The details intent carries where it came from, the source site, and that book's info
        // page on that site.
        assertEquals("search", intent.getStringExtra("from"));
        assertEquals("www.piaotian.net", intent.getStringExtra("bookSource"));
        assertEquals(book.infoUrl(BookSiteServer.PIAOTIAN), intent.getStringExtra("bookUrl"));

        BookDetailsPageActivity details = Robolectric.buildActivity(BookDetailsPageActivity.class, intent).setup().get();
        assertEquals("武动乾坤", text(details, R.id.book_details_nav_title));
        assertEquals("作者：天蚕土豆", text(details, R.id.book_details_author));
        assertEquals("最后更新：" + book.updated, text(details, R.id.book_details_last_update_time));
        assertEquals("状态：" + book.status, text(details, R.id.book_details_update_status));
        assertEquals("字数：" + book.words() + "字", text(details, R.id.book_details_total_word_count));
        assertEquals("简介：\n\n" + book.intro, text(details, R.id.book_details_desc));
        // Before adding, the button is enabled and carries the not-yet-shelved label.
        assertTrue(details.findViewById(R.id.book_details_btn_add).isEnabled());
        assertEquals("加入书架", text(details, R.id.book_details_btn_add));

        // Adding shelves the book at once; the shelf holds only this book because setUp reset the
        // singletons.
        details.findViewById(R.id.book_details_btn_add).performClick();
        assertEquals(List.of("武动乾坤"), Screens.shelfNames());
        assertEquals("已在书架", text(details, R.id.book_details_btn_add));
        // Opened again, the page knows the book is shelved.
        BookDetailsPageActivity again = Robolectric.buildActivity(BookDetailsPageActivity.class, intent).setup().get();
        assertEquals("已在书架", text(again, R.id.book_details_btn_add));
        // The shelf shows the cover that the site's book page names, not the placeholder.
        MainActivity shelf = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cover loads in the background: a missing view or a drawable that is not a bitmap
        // means not yet, and a bitmap made from default_cover is the placeholder.
        Waits.until("the cover on the shelf", () -> {
            ImageView cover = shelf.findViewById(R.id.item_main_book_rack_cover);
            Drawable shown = cover == null ? null : cover.getDrawable();
            return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() != R.drawable.default_cover;
        });

        assertOpensShelf(details, R.id.book_details_btn_jump_book_rack);
        details.findViewById(R.id.book_details_btn_nav_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void rankFromItsTabPagesThroughBothSitesAndOpensDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_ranks).performClick();
        Waits.until("rank tab", () -> main.findViewById(R.id.tab_rank_list_view) != null
                && Screens.texts(main.findViewById(R.id.tab_rank_list_view), R.id.item_tab_rank_list_name).contains("总阅读榜"));
        ListView ranks = main.findViewById(R.id.tab_rank_list_view);
        // The first rank item must send VISIT as its rank_type.
        ranks.performItemClick(ranks.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VISIT, intent.getStringExtra("rank_type"));

        RankBooksActivity activity = Robolectric.buildActivity(RankBooksActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.rank_books_listview);
        assertEquals("总阅读榜", text(activity, R.id.rank_books_title));
        // Waits for a full first page with the footer offering more before paging begins.
        Waits.until("first page", () -> rows(list).size() >= 2 && showsMore(list));
        // Pages on while no book detail is loading, until the list ends with every book of the rank.
        List<String> expected = BookSiteServer.books().stream().filter(b -> b.ranks.contains(VISIT))
                .map(b -> b.name + "/" + b.author).sorted().collect(Collectors.toList());
        // Taps load more only while the rank manager reports VISIT as idle, and finishes once the
        // list has ended with exactly the sorted name/author pairs of every server book ranked
        // under VISIT.
        Waits.until("whole rank " + expected, () -> {
            if (BookRankManager.getInstance().isIdle(VISIT)) {
                loadMore(list);
            }
            return ended(list) && rows(list).stream().sorted().collect(Collectors.toList()).equals(expected);
        });
        // A finished list shows neither the loading view nor the no-data view.
        assertFalse(shown(activity, R.id.rank_books_loading) || shown(activity, R.id.rank_books_no_data));

        // A qiuxiaoshuo book: that site gives no status or word count, so those lines are hidden.
        Intent open = tap(activity, list, "凡人修仙传/忘语");
        assertEquals("rank", open.getStringExtra("from"));
        // The from and rankType extras tell the details page which list opened it.
        assertEquals(VISIT, open.getStringExtra("rankType"));
        BookDetailsPageActivity details = Robolectric.buildActivity(BookDetailsPageActivity.class, open).setup().get();
        assertEquals("作者：忘语", text(details, R.id.book_details_author));
        assertEquals("最后更新：" + book("凡人修仙传", "忘语").updated, text(details, R.id.book_details_last_update_time));
        assertFalse(shown(details, R.id.book_details_update_status) || shown(details, R.id.book_details_total_word_count));
        assertTrue(details.findViewById(R.id.book_details_btn_add).isEnabled());

        activity.findViewById(R.id.rank_books_btn_nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryFromItsTabListsItsBooksPagesOnAndOpensDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_category).performClick();
        Waits.until("category tab", () -> main.findViewById(R.id.fragment_category_div_male_linear) != null);
        ViewGroup male = main.findViewById(R.id.fragment_category_div_male_linear);
        // The first cell of the first row in the male grid, which must be labelled 玄幻魔法 and send
        // FANTASY.
        View cell = ((ViewGroup) male.getChildAt(0)).getChildAt(0);
        assertEquals("玄幻魔法", ((TextView) cell.findViewById(R.id.item_frag_category_div_label)).getText().toString());
        cell.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FANTASY, intent.getStringExtra("category"));

        CategorySortBooksActivity activity = Robolectric.buildActivity(CategorySortBooksActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.category_sort_books_listview);
        assertEquals("玄幻魔法", text(activity, R.id.category_sort_books_title));
        // Of the stand-in sites only piaotian is in the category site list.
        Waits.until("first page", () -> rows(list).size() == 2 && showsMore(list));
        loadMore(list);
        // Two pages: two rows, then one more row, with the footer gone after the last.
        Waits.until("last page", () -> rows(list).size() == 3 && ended(list));
        assertEquals(Set.of("斗破苍穹/天蚕土豆", "武动乾坤/天蚕土豆", "斗破苍穹/风中一叶"), Set.copyOf(rows(list)));

        Intent open = tap(activity, list, "斗破苍穹/风中一叶");
        assertEquals("category_sort", open.getStringExtra("from"));
        assertEquals(FANTASY, open.getStringExtra("category"));
        BookDetailsPageActivity details = Robolectric.buildActivity(BookDetailsPageActivity.class, open).setup().get();
        assertEquals("作者：风中一叶", text(details, R.id.book_details_author));

        activity.findViewById(R.id.category_sort_books_btn_nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySearchRankAndCategoryShowTheirNoDataStates() {
        // Code 1 is the find-book screen's default filter; a keyword no server book matches must
        // end with the no-found view and no rows.
        SearchBookResultActivity search = search("无此书名", 1);
        Waits.until("no result", () -> shown(search, R.id.search_result_no_found));
        assertFalse(shown(search, R.id.search_book_result_loading));
        assertEquals(0, ((ListView) search.findViewById(R.id.search_book_result_listview)).getChildCount());

        RankBooksActivity rank = launch(RankBooksActivity.class, "rank_type", "RANK_TYPE_ALL_FINISHED");
        Waits.until("no rank data", () -> shown(rank, R.id.rank_books_no_data));
        assertFalse(shown(rank, R.id.rank_books_loading));
        // The link in the message loads the rank again from its start.
        TextView message = rank.findViewById(R.id.rank_books_nodata_text_view);
        Spanned spanned = (Spanned) message.getText();
        // Takes the first clickable span in the message, whose covered text must be the retry
        // phrase.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("请点击重试", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        link.onClick(message);
        // The click must switch to loading straight away, before the empty result brings no-data
        // back.
        assertTrue(shown(rank, R.id.rank_books_loading) && !shown(rank, R.id.rank_books_no_data));
        Waits.until("no rank data again", () -> shown(rank, R.id.rank_books_no_data));

        // CATEGORY_SORT_CITY_LOVE was emptied in setUp, so its screen must also end in the no-data
        // state.
        CategorySortBooksActivity category = launch(CategorySortBooksActivity.class, "category", "CATEGORY_SORT_CITY_LOVE");
        Waits.until("no category data", () -> shown(category, R.id.category_sort_books_no_data));
        assertFalse(shown(category, R.id.category_sort_books_loading));
    }
}
