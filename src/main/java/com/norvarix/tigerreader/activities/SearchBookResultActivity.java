/*
 * Shows the results of a book search, using the keyword and filter code passed in the launching
 * Intent. It listens to ReaderLogger for search-start, book-found and search-finished events and
 * turns each into ControlRequests that name this activity as their callback. onMessage then
 * applies them to the books list, the loading and no-result views and the adapter's load state.
 * Found books are checked by source against the list before being appended. The adapter's
 * load-more callback resumes the SearchManager, and onDestroy unregisters the listeners and
 * cancels the search.
 */
package com.norvarix.tigerreader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.events.bus.EventListener;
import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.MainActivity;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.adapters.SearchResultAdapter;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.BookUtils;
import com.norvarix.tigerreader.search.SearchManager;
import com.norvarix.tigerreader.search.filter.SearchFilter;

import java.util.ArrayList;
import java.util.List;

public class SearchBookResultActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, EventListener, MessageCallback {
    /**
     * Backing list handed to the adapter in onCreate. It only grows, in onMessage case 1, and the
     * adapter is notified after each add.
     */
    private List<BookObject> books;
    private SearchResultAdapter adapter;
    /**
     * Called by the adapter to fetch more results. It first sends code 4 with arg1 2, which sets
     * load state 2, and then resumes the shared SearchManager.
     */
    private SearchResultAdapter.LoadMoreListener adapterCallback = new SearchResultAdapter.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 改变状态为读取中
            new ControlRequest(4, true, SearchBookResultActivity.this).send(2, 0);
            // 加载更多
            SearchManager.getInstance().resume();
        }
    };
    private View loadingView;
    private View noResultView;
    /**
     * Set once SEARCH_FINISHED arrives. After that, a SEARCH_START no longer switches the load
     * state to 1.
     */
    private boolean searchFinished;

    /**
     * Linear scan over the current list. A book counts as a duplicate when BookUtils.sharesSource
     * reports a match with any listed book.
     */
    private boolean containsBook(BookObject other) {
        for (BookObject book : books) {
            if (BookUtils.sharesSource(book, other)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Message codes: 1 adds a book, 2 hides the loading view, 3 shows the no-result view, and
        // 4 sets the adapter load state to arg1 using the Boolean in obj.
        switch (what) {
            case 1:
                BookObject book = (BookObject) obj;
                // A duplicate is dropped without an adapter refresh.
                if (!containsBook(book)) {
                    books.add(book);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                break;
            case 3:
                noResultView.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Every sender in this activity passes true as obj, with arg1 set to 1, 2 or 3.
                adapter.setLoadState(arg1, (Boolean) obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(int type, Object... args) {
        // Events map to message codes. A start sets load state 1 only while the search is
        // unfinished.
        if (type == EventType.SEARCH_START) {
            if (!searchFinished) {
                // 显示正在读取
                new ControlRequest(4, true, this).send(1, 0);
            }
        } else if (type == EventType.BOOK_FOUND) {
            // 找到结果
            new ControlRequest(2, null, this).send(0, 0);
            // Each found book first hides the loading view (code 2) and then is queued for adding
            // (code 1). args[0] must be a BookObject.
            BookObject book = (BookObject) args[0];
            new ControlRequest(1, book, this).send(0, 0);
        } else if (type == EventType.SEARCH_FINISHED) {
            // args[0] is a Boolean. When it is false, the loading view is hidden and the no-result
            // view is shown; when it is true, both steps are skipped. In either case the load
            // state then becomes 3.
            if (!(Boolean) args[0]) {
                new ControlRequest(2, null, this).send(0, 0);
                new ControlRequest(3, null, this).send(0, 0);
            }

            searchFinished = true;
            new ControlRequest(4, true, this).send(3, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_back:
                finish();
                break;
            case R.id.search_book_result_btn_jump_book_rack:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                // instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_book_result);

        // Each type registered here is matched by a removeListener call for it in onDestroy.
        ReaderLogger.getInstance().addListener(EventType.SEARCH_START, this);
        ReaderLogger.getInstance().addListener(EventType.BOOK_FOUND, this);
        ReaderLogger.getInstance().addListener(EventType.SEARCH_FINISHED, this);

        // The listeners above are registered before startSearch is called below.
        searchFinished = false;
        books = new ArrayList<>();
        ListView listView = (ListView) findViewById(R.id.search_book_result_listview);
        loadingView = findViewById(R.id.search_book_result_loading);
        noResultView = findViewById(R.id.search_result_no_found);

        // When the extras are missing, the keyword is null and the filter code is 0. The code is
        // the value FindBookActivity writes from SearchFilter.getCode.
        String keyword = getIntent().getStringExtra("keyword");
        int filterCode = getIntent().getIntExtra("name_author", 0);

        SearchFilter filter = SearchFilter.fromCode(filterCode);
        // Starts the search on the SearchManager singleton; onDestroy cancels it.
        SearchManager.getInstance().startSearch(keyword, filter);

        // The adapter shares the books list, so books added in onMessage appear after
        // notifyDataSetChanged.
        adapter = new SearchResultAdapter(books, adapterCallback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TextView title = (TextView) findViewById(R.id.search_book_result_title);
        title.setText(keyword);
        findViewById(R.id.btn_nav_back).setOnClickListener(this);
        findViewById(R.id.search_book_result_btn_jump_book_rack).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ReaderLogger.getInstance().removeListener(EventType.SEARCH_START, this);
        ReaderLogger.getInstance().removeListener(EventType.BOOK_FOUND, this);
        ReaderLogger.getInstance().removeListener(EventType.SEARCH_FINISHED, this);

        SearchManager.getInstance().cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or past the end of books are ignored. The detail screen receives the book's
        // source and URL, with "from" set to "search".
        if (i < books.size()) {
            Intent intent = new Intent(this, BookDetailsPageActivity.class);
            intent.putExtra("from", "search");
            intent.putExtra("bookSource", books.get(i).getBookSource());
            intent.putExtra("bookUrl", books.get(i).getBookUrl());
            startActivity(intent);
        }
    }
}
