/*
 * Drives the find-book screen. Both the search button and the keyboard search action must start
 * SearchBookResultActivity with the typed keyword and a name_author code chosen through the filter
 * popup. setUp resets the singletons and waits for the search field, and chooseFilter opens the
 * popup, clicks a row as a user would, and waits for the new label to show. assertOpensResults
 * consumes the next started intent. An empty keyword, or a keyboard action other than search, must
 * start nothing.
 */
package com.norvarix.tigerreader.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.Waits;
import com.norvarix.tigerreader.activities.SearchBookResultActivity;
import com.norvarix.tigerreader.activities.searchpage.FindBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindBookTest {

    private FindBookActivity activity;
    private TextView edit;

    @Before
    public void setUp() {
        Singletons.reset();
        // setup() takes the activity through create, start and resume, so its views exist when
        // they are looked up.
        activity = Robolectric.buildActivity(FindBookActivity.class).setup().get();
        Waits.until("search bar", () -> activity.findViewById(R.id.search_book_edit) != null);
        edit = activity.findViewById(R.id.search_book_edit);
    }

    /** Opens the filter popup from its button and taps the menu item at position, as a finger would. */
    private void chooseFilter(int position, String label) {
        activity.findViewById(R.id.find_book_filter).performClick();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The popup is its own window root; the last root name is taken as the newest window, the
        // one the click just opened.
        String[] roots = windows.getViewRootNames();
        ListView menu = findList(windows.getRootView(roots[roots.length - 1]));
        // Waits until all three filter rows are laid out, since getChildAt returns null for a row
        // not yet created.
        Waits.until("menu items", () -> menu.getChildCount() == 3);
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
        // Waiting for the button label to change proves the choice took effect before the next
        // search is made.
        Waits.until("filter label " + label, () -> label.equals(
                ((TextView) activity.findViewById(R.id.find_book_filter)).getText().toString()));
    }

    /**
     * Depth-first search that returns the first ListView under view, or null; for a view that is
     * not a ViewGroup the loop condition fails at once.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void assertOpensResults(String keyword, int filterCode) {
        // getNextStartedActivity removes the intent it returns, so each call checks only the
        // latest launch; if nothing was started, the null intent fails on the next line.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchBookResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(keyword, started.getStringExtra("keyword"));
        // Traced through the test: the default label gives 1, menu position 1 gives 2, position 2
        // gives 3, and position 0 gives 1 again, so the code is the position plus one.
        assertEquals(filterCode, started.getIntExtra("name_author", 0));
    }

    @Test
    public void keywordWithChosenFilterOpensResults() {
        assertEquals("全部", ((TextView) activity.findViewById(R.id.find_book_filter)).getText().toString());
        edit.setText("诛仙");
        activity.findViewById(R.id.search_book_btn_search).performClick();
        assertOpensResults("诛仙", 1);

        chooseFilter(1, "书名");
        activity.findViewById(R.id.search_book_btn_search).performClick();
        assertOpensResults("诛仙", 2);

        chooseFilter(2, "作者");
        edit.setText("萧鼎");
        // The keyboard search action must start the same screen as the button, with the newly
        // typed keyword.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpensResults("萧鼎", 3);

        // Going back to position 0 with the field left as it was reuses the keyword and returns
        // the code to 1.
        chooseFilter(0, "全部");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpensResults("萧鼎", 1);
    }

    @Test
    public void emptyKeywordOrOtherImeActionOpensNothing() {
        // Button and keyboard search on an empty field, then DONE on a filled one, must all leave
        // the started-activity queue empty.
        activity.findViewById(R.id.search_book_btn_search).performClick();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        edit.setText("诛仙");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
