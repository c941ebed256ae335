/*
 * Lists the books of one category, fed by CategoryCache, with paging and an empty-state screen.
 * onCreate copies the books the cache already holds, shows a loading or no-data view, and starts a
 * load if nothing is cached and the cache is idle. While the activity is started, loaded and
 * failed events from ReaderLogger reach onEvent. onEvent turns each one into ControlRequest
 * messages with codes 1 to 3, matching the cases in onMessage, which add the book, set the
 * adapter's load state and update the empty state. Tapping a book opens BookDetailsPageActivity
 * with the keys it needs to find the same book again.
 */
package com.norvarix.tigerreader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.events.bus.EventListener;
import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.adapters.SearchResultAdapter;
import com.norvarix.tigerreader.category.CategoryCache;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.BookUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorySortBooksActivity extends AppCompatActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener,
      EventListener, MessageCallback {

	private TextView noDataReloadText;
	private View loadingView, noDataView;
    private String category;
	private List<BookObject> books;
	private SearchResultAdapter adapter;
	
	/**
	 * The adapter calls this when more books are wanted. The load state is set to 2 before
	 * loadCategory runs, so the list shows the pending request.
	 */
	private SearchResultAdapter.LoadMoreListener reloadCallback = new SearchResultAdapter.LoadMoreListener() {
		@Override
		public void onLoadMore() {
            adapter.setLoadState(2, true);
            CategoryCache.getInstance().loadCategory(category);
		}
	};
	
	/**
	 * A linear scan with BookUtils.isSameBook, so a book delivered twice by events is added only
	 * once.
	 */
	private boolean containsBook(BookObject other) {
		boolean findSame = false;
        for (BookObject book : books) {
        	if (BookUtils.isSameBook(book, other)) {
        		findSame = true;
        		break;
        	}
        }
		return findSame;
	}
	
	/**
	 * When books are present, both overlays are hidden. When there are none, the no-data view
	 * shows only if the cache reports the category both finished and idle. Otherwise the loading
	 * view stays, for example with an empty list while a load is running.
	 */
	private void updateEmptyState() {
		if (books.size() > 0) {
            loadingView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
		} else {
			if (CategoryCache.getInstance().isFinished(category)
			  && CategoryCache.getInstance().isIdle(category)) {
	            loadingView.setVisibility(View.GONE);
	            noDataView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Starts a load only when nothing is listed and the cache is idle for this category, so a
	 * request already in flight is not repeated.
	 */
	private void autoRefresh() {
		if (books.size() == 0
		  && CategoryCache.getInstance().isIdle(category))
			CategoryCache.getInstance().loadCategory(category);
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
            // Code 1 carries one BookObject; duplicates are dropped before the adapter is
            // notified.
            case 1:
                BookObject book = (BookObject)obj;
                if (!containsBook(book)) {
                	books.add(book);
                	adapter.notifyDataSetChanged();
                } break;
            // Code 2 carries the load state as an Integer, which the cast unboxes.
            case 2:
                int state = (Integer)obj;
                adapter.setLoadState(state, true);
                break;
            case 3:
                updateEmptyState();
                break;
            default: break;
		}
	}
	
	@Override
	public void onEvent(int key, Object... objs) {
        // A loaded event carries the category, a finished flag and one book; events for other
        // categories are ignored. Three requests follow in order: add the book, set the load state
        // to 3 if finished or 1 otherwise, then update the empty state.
        if (EventType.CATEGORY_BOOKS_LOADED == key) {
        	String cat = (String)objs[0];
        	boolean finished = (Boolean)objs[1];
        	BookObject book = (BookObject)objs[2];
        	if (cat.equals(category)) {
        		new ControlRequest(1, book, this).send(0, 0);
        		int loadState = finished ? 3 : 1;
        		new ControlRequest(2, loadState, this).send(0, 0);
        		new ControlRequest(3, null, this).send(0, 0);
        	}
        } else if (EventType.CATEGORY_BOOKS_FAILED == key) {
        	String cat = (String)objs[0];
        	if (cat.equals(category)) {
        		new ControlRequest(2, 3, this).send(0, 0);
                new ControlRequest(3, null, this).send(0, 0);
        	}
        }
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		    case R.id.category_sort_books_btn_nav_back:
		        finish(); break;
		    default: break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_sort_books);
        category = this.getIntent().getStringExtra("category");
        TextView titleView = (TextView)findViewById(
            R.id.category_sort_books_title);
        String categoryName = CategoryCache.getInstance().getNameByType(category);
        if (categoryName != null) titleView.setText(categoryName);
        findViewById(R.id.category_sort_books_btn_nav_back).setOnClickListener(this);
        ListView branchList = (ListView) findViewById(R.id.category_sort_books_listview);
        // A new ArrayList filled from the cache, so later additions arrive only through onMessage.
        books = new ArrayList<BookObject>();
        books.addAll(CategoryCache.getInstance().getBooks(category));
        adapter = new SearchResultAdapter(books, reloadCallback);
        branchList.setAdapter(adapter);
        branchList.setOnItemClickListener(this);
        // A category that is already fully loaded starts in load state 3.
        if (CategoryCache.getInstance().isFinished(category))
            adapter.setLoadState(3, true);
        // The overlay views must be found before updateEmptyState and autoRefresh run, because
        // both depend on them.
        loadingView = findViewById(R.id.category_sort_books_loading);
        noDataView = findViewById(R.id.category_sort_books_no_data);
        updateEmptyState();
        autoRefresh();
        noDataReloadText = (TextView) findViewById(
            R.id.category_sort_books_nodata_reload);
        String text = getString(R.string.category_sort_books_no_data_found);
        final Spannable span = new SpannableString(text);
        // characters 7 to 12 of the message act as a reload link
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A tap on the link switches from the no-data view to the loading view at once. It
                // also resets the category in the cache before loading it again.
                noDataReloadText.setText(span);
                loadingView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                CategoryCache.getInstance().resetCategory(category);
                CategoryCache.getInstance().loadCategory(category);
            }
        }, 7, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        noDataReloadText.setText(span);
        noDataReloadText.setMovementMethod(
            LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// Positions at or beyond the book count are ignored, so only rows backed by a book open
		// the details page.
		if (index < books.size()) {
		    Intent intent = new Intent(this, BookDetailsPageActivity.class);
		    intent.putExtra("from", "category_sort");
		    intent.putExtra("category", category);
		    intent.putExtra("bookSource", books.get(index).getBookSource());
		    intent.putExtra("bookUrl", books.get(index).getBookUrl());
		    startActivity(intent);
		}
	}
	
    @Override
    public void onStart() {
        super.onStart();
        // Listeners are held from onStart to onStop, so events are handled only while the activity
        // is started.
        ReaderLogger.getInstance().addListener(EventType.CATEGORY_BOOKS_LOADED, this);
        ReaderLogger.getInstance().addListener(EventType.CATEGORY_BOOKS_FAILED, this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        ReaderLogger.getInstance().removeListener(EventType.CATEGORY_BOOKS_LOADED, this);
        ReaderLogger.getInstance().removeListener(EventType.CATEGORY_BOOKS_FAILED, this);
    }
}
