/*
 * Lets the user pick which recommended books to start with, then opens the main screen. onCreate
 * parses the book lists from a JSON intent extra into defaultBooks. The chosen button's handler
 * saves a flavour value in preferences and adds the matching books to the shared BookShelf. It
 * then calls goToMain.
 */
package com.norvarix.tigerreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.DefaultRawBooks;
import com.norvarix.tigerreader.utils.GsonUtils;
import com.norvarix.tigerreader.utils.PrefsUtils;
import com.norvarix.tigerreader.utils.ViewUtils;

public class FlavourPickupActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null when the JSON extra is missing or empty. The preference is still saved in that
     * case, but no books are added.
     */
    private DefaultRawBooks defaultBooks;


    private void selectMale() {
        PrefsUtils.putStringPref(this, "KEY_USER_GENDER_FLAVOUR", "USER_GENDER_FLAVOUR_MALE");
        if (defaultBooks != null) {
            // Every recommended book is wrapped in a new BookObject and added to the shared
            // BookShelf singleton.
            for (RawBook rawBook : defaultBooks.getMaleRecommends()) {
                BookShelf.getInstance().addBook(new BookObject(rawBook));
            }
        }

        goToMain();
    }

    private void selectFemale() {
        PrefsUtils.putStringPref(this, "KEY_USER_GENDER_FLAVOUR", "USER_GENDER_FLAVOUR_FEMALE");
        if (defaultBooks != null) {
            for (RawBook rawBook : defaultBooks.getFemaleRecommends()) {
                BookShelf.getInstance().addBook(new BookObject(rawBook));
            }
        }

        goToMain();
    }

    private void selectSkip() {
        // Default male and female.
        PrefsUtils.putStringPref(this, "KEY_USER_GENDER_FLAVOUR", "USER_GENDER_FLAVOUR_NONE");

        // Skip adds both lists, male first. A book in both lists is passed to addBook twice, and
        // BookShelf decides what happens then.
        if (defaultBooks != null) {
            for (RawBook rawBook : defaultBooks.getMaleRecommends()) {
                BookShelf.getInstance().addBook(new BookObject(rawBook));
            }

            for (RawBook rawBook : defaultBooks.getFemaleRecommends()) {
                BookShelf.getInstance().addBook(new BookObject(rawBook));
            }
        }

        goToMain();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through to default and are ignored.
        switch (v.getId()) {
            case R.id.activity_flavour_pickup_male:
                selectMale();
                break;
            case R.id.activity_flavour_pickup_female:
                selectFemale();
                break;
            case R.id.activity_flavour_pickup_skip:
                selectSkip();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flavour_pickup);
        String json = getIntent().getStringExtra("default_raw_books_json");
        if (!ViewUtils.isEmpty(json)) {
            // Only runs when ViewUtils.isEmpty rejects the string; Gson maps it onto
            // DefaultRawBooks.
            defaultBooks = GsonUtils.fromJson(json, DefaultRawBooks.class);
        }
        findViewById(R.id.activity_flavour_pickup_male).setOnClickListener(this);
        findViewById(R.id.activity_flavour_pickup_female).setOnClickListener(this);
        findViewById(R.id.activity_flavour_pickup_skip).setOnClickListener(this);
    }
}
