/*
 * Find-book screen that hosts a SearchFragment for keyword entry and a filter button whose value
 * and label come from a FilterPresenterImpl. The presenter is created in onCreate and hands itself
 * back through onResult, the only place the activity stores it. Picking an item in the filter
 * popup calls the presenter, which updates its filter and calls showFilter to relabel the button.
 * When the fragment submits a keyword, the keyword and the current filter's code are sent to
 * SearchBookResultActivity as Intent extras.
 */
package com.norvarix.tigerreader.activities.searchpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.SearchBookResultActivity;
import com.norvarix.tigerreader.fragments.SearchFragment;
import com.norvarix.tigerreader.search.filter.SearchFilter;

public class FindBookActivity extends AppCompatActivity implements View.OnClickListener, FindBookContract.FilterView {
    private SearchFragment bookListFragment;
    private FindBookContract.FilterPresenter presenter;
    private TextView filterButton;
    /**
     * Reads the filter at submit time, so the latest popup choice applies. The "name_author" extra
     * carries the filter code, which the result screen decodes with SearchFilter.fromCode.
     */
    private KeywordListener keywordListener = new KeywordListener() {
        @Override
        public void onKeywordSubmit(String keyword) {
            SearchFilter filter = presenter.getFilter();
            // 开启一个新的Activity显示结果
            Intent intent = new Intent(FindBookActivity.this, SearchBookResultActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("name_author", filter.getCode());
            startActivity(intent);
        }
    };

    /**
     * Builds a new popup anchored to the filter button on each click. A menu item that matches
     * none of the three filter ids changes nothing.
     */
    private void showFilterMenu() {
        PopupMenu popup = new PopupMenu(this, this.filterButton);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_pop_select_search_filter, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.select_search_filter_all:
                        presenter.selectAll();
                        break;
                    case R.id.select_search_filter_name:
                        presenter.selectName();
                        break;
                    case R.id.select_search_filter_author:
                        presenter.selectAuthor();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        popup.show();
    }

    @Override
    public void onResult(FindBookContract.FilterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showFilter(SearchFilter filter) {
        // Any filter other than name or author, including the all filter, gets the all label.
        if (filter == SearchFilter.SEARCH_FILTER_NAME) {
            this.filterButton.setText(getString(R.string.search_name_author_filter_name));
        } else if (filter == SearchFilter.SEARCH_FILTER_AUTHOR) {
            this.filterButton.setText(getString(R.string.search_name_author_filter_author));
        } else {
            this.filterButton.setText(getString(R.string.search_name_author_filter_all));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_book_tbn_nav_back:
                finish();
                break;
            case R.id.find_book_filter:
                showFilterMenu();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_book);

        // The fragment receives its keyword listener before it is committed into the container.
        bookListFragment = new SearchFragment();
        this.bookListFragment.setListener(keywordListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.find_book_main_container, this.bookListFragment).commit();

        findViewById(R.id.find_book_tbn_nav_back).setOnClickListener(this);

        // This must be assigned before the presenter is created below, because the presenter's
        // constructor calls showFilter, which sets this button's text. The presenter field is also
        // set only when that constructor runs.
        filterButton = (TextView) findViewById(R.id.find_book_filter);
        filterButton.setOnClickListener(this);

        // Create presenter
        new FilterPresenterImpl(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the fragment first. If its onBackPressed returns true, the
        // key is consumed here and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.bookListFragment.onBackPressed()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
