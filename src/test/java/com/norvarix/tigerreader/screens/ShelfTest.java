/*
 * Robolectric tests of the bookshelf grid in MainActivity. Each test shelves books before the
 * activity is built, waits for the grid to show them, then clicks or long-clicks rows and checks
 * the started intent, the delete dialog and the stored rows. setUp calls Singletons.reset so every
 * test starts from fresh singletons. The last test resets again mid-test to check that the shelf
 * is rebuilt from what was stored.
 */
package com.norvarix.tigerreader.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarix.tigerreader.MainActivity;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.activities.searchpage.FindBookActivity;
import com.norvarix.tigerreader.activities.tiger.mvps.TigerActivity;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.dialog.ConfirmDeleteDialog;
import com.norvarix.tigerreader.models.BookObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    @Before
    public void setUp() {
        Singletons.reset();
    }

    /**
     * The wait ends only when the visible name labels equal names exactly and in order. Extra,
     * missing or reordered rows therefore keep it waiting.
     */
    private static RecyclerView showGrid(MainActivity activity, List<String> names) {
        RecyclerView grid = activity.findViewById(R.id.main_rack_recyclerview);
        Waits.until("grid of " + names, () -> Screens.texts(grid, R.id.item_main_book_rack_name).equals(names));
        return grid;
    }

    @Test
    public void gridShowsShelfNewestFirstAndTapOpensReader() {
        // The book shelved second is expected as the first row, so the grid shows the newest book
        // first.
        Screens.shelve("斗罗大陆", "唐家三少");
        Screens.shelve("凡人修仙传", "忘语");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = showGrid(activity, asList("凡人修仙传", "斗罗大陆"));
        assertEquals(View.GONE, activity.findViewById(R.id.main_rack_empty_view).getVisibility());

        // Child 1 is the second row, which holds the earlier-shelved book. The intent's extras
        // must therefore carry its name and author, not those of the newest book.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TigerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("斗罗大陆", started.getStringExtra("bookName"));
        assertEquals("唐家三少", started.getStringExtra("bookAuthor"));
    }

    @Test
    public void confirmedDeleteEmptiesShelfAndEmptyViewLeadsToFindBook() {
        Screens.shelve("雪中悍刀行", "烽火戏诸侯");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = showGrid(activity, asList("雪中悍刀行"));

        // The first long-click is cancelled, and the shelf must be unchanged afterwards. Only the
        // second long-click, further down, confirms the delete.
        grid.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDeleteDialog && dialog.isShowing());
        assertEquals("雪中悍刀行", ((TextView) dialog.findViewById(R.id.confirm_delete_book_name)).getText().toString());
        dialog.findViewById(R.id.confirm_delete_book_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(asList("雪中悍刀行"), Screens.shelfNames());

        grid.getChildAt(0).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_delete_book_btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The in-memory shelf must be empty at once after confirming. The stored row is checked
        // only by waiting, which allows its removal to finish later.
        assertTrue(Screens.shelfNames().isEmpty());
        // An empty list means the grid must show no named rows before the empty view is checked as
        // VISIBLE.
        showGrid(activity, asList());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_rack_empty_view).getVisibility());
        Waits.until("book row deleted", () -> BookRepository.getInstance().getBooks().isEmpty());

        activity.findViewById(R.id.main_rack_empty_go_find_books).performClick();
        assertEquals(FindBookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shelfRebuiltFromDatabaseKeepsOrderAndSource() {
        BookObject first = Screens.shelve("三体", "刘慈欣");
        Screens.shelve("球状闪电", "刘慈欣");
        // Both rows must be stored before the reset, or the rebuilt shelf could miss a book.
        Waits.until("both books stored", () -> BookRepository.getInstance().getBooks().size() == 2);

        // After the reset, the shelf is read again through fresh singletons. It must still list
        // the newest first, so index 1 is the first book shelved, and it must keep that book's
        // author, source and addresses.
        Singletons.reset();
        List<BookObject> books = BookShelf.getInstance().getBooks();
        assertEquals(asList("球状闪电", "三体"), Screens.shelfNames());
        BookObject stored = books.get(1);
        assertEquals("刘慈欣", stored.getBookAuthor());
        assertEquals(first.getBookSource(), stored.getBookSource());
        assertEquals(first.getBookUrl(), stored.getBookUrl());
        assertEquals(first.getChapterListUrl(), stored.getChapterListUrl());
    }
}
