/*
 * Each choice on the flavour picker must store a flavour string under KEY_USER_GENDER_FLAVOUR in
 * tiger_reader.pref, shelve the default books passed in as JSON, start MainActivity and finish.
 * pick builds a picker from the JSON, clicks one button and checks all three effects. defaults
 * builds a male and a female list that share one RawBook, with names prefixed by the round, so
 * that books from successive picks in one test never clash.
 */
package com.norvarix.tigerreader.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.norvarix.tigerreader.FlavourPickupActivity;
import com.norvarix.tigerreader.MainActivity;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.Singletons;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.models.DefaultRawBooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlavourPickupTest {

    @Before
    public void setUp() {
        // Clears shared state, so each test begins with an empty shelf and no stored flavour.
        Singletons.reset();
    }

    /** Clicks the button on a new picker and checks the stored flavour, the books shelved (newest first) and the exit. */
    private static void pick(String json, int button, String flavour, String... shelved) {
        // The expected shelf is the new names followed by the shelf as it stood before this pick,
        // because successive picks in one test pile onto the same shelf and shelfNames lists the
        // newest first.
        List<String> expected = new ArrayList<>(asList(shelved));
        expected.addAll(Screens.shelfNames());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlavourPickupActivity.class);
        // A null json leaves the extra out entirely, which covers the case where the picker gets
        // no defaults.
        if (json != null) {
            intent.putExtra("default_raw_books_json", json);
        }
        FlavourPickupActivity activity = Robolectric.buildActivity(FlavourPickupActivity.class, intent).setup().get();
        activity.findViewById(button).performClick();

        assertEquals(flavour, RuntimeEnvironment.getApplication().getSharedPreferences("tiger_reader.pref",
                Context.MODE_PRIVATE).getString("KEY_USER_GENDER_FLAVOUR", null));
        assertEquals(expected, Screens.shelfNames());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Male list {round}男甲, {round}男乙; female list {round}女甲 and the male list's second book again. */
    private static String defaults(String round) {
        // The same object goes into both lists, so the skip case can check that a book in both is
        // shelved only once.
        RawBook shared = Screens.rawBook(round + "男乙", "作者乙");
        return new Gson().toJson(new DefaultRawBooks(
                new RawBook[]{Screens.rawBook(round + "男甲", "作者甲"), shared},
                new RawBook[]{Screens.rawBook(round + "女甲", "作者丙"), shared}));
    }

    @Test
    public void eachChoiceStoresFlavourShelvesItsRecommendsAndOpensMain() {
        // The male list is shelved in order 男甲 then 男乙, so newest-first reads 1男乙, 1男甲.
        pick(defaults("1"), R.id.activity_flavour_pickup_male, "USER_GENDER_FLAVOUR_MALE", "1男乙", "1男甲");
        // The female list is 女甲 followed by the shared book, so newest-first reads 2男乙, 2女甲.
        pick(defaults("2"), R.id.activity_flavour_pickup_female, "USER_GENDER_FLAVOUR_FEMALE", "2男乙", "2女甲");
        // Skip takes both lists, male first; the book in both is shelved once.
        pick(defaults("3"), R.id.activity_flavour_pickup_skip, "USER_GENDER_FLAVOUR_NONE", "3女甲", "3男乙", "3男甲");
    }

    @Test
    public void withoutDefaultBooksOnlyTheFlavourIsStored() {
        // A missing extra and an empty string must both leave the shelf as it was, while the
        // flavour is still stored.
        pick(null, R.id.activity_flavour_pickup_female, "USER_GENDER_FLAVOUR_FEMALE");
        pick("", R.id.activity_flavour_pickup_skip, "USER_GENDER_FLAVOUR_NONE");
    }
}
