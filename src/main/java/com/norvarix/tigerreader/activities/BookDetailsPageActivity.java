/*
 * Shows the details of one book picked from a search result, a category list or a rank list, and
 * lets the user add it to the bookshelf. onCreate reads the origin and key extras from the intent,
 * looks the book up in the matching cache, binds the views and calls refreshViews. refreshViews
 * redraws every field from the shared book object. onMessage calls refreshViews again when a code
 * 1 message brings raw data that changes the book. The add action is enabled only while the cover
 * URL, author and name are all present.
 */
package com.norvarix.tigerreader.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.MainActivity;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.category.CategoryCache;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.fetch.rank.BookRankManager;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.search.SearchManager;
import com.norvarix.tigerreader.utils.BookUtils;
import com.norvarix.tigerreader.utils.ImageLoader;
import com.norvarix.tigerreader.utils.ViewUtils;

public class BookDetailsPageActivity extends AppCompatActivity
    implements android.view.View.OnClickListener, MessageCallback {

	private ImageView coverImage;
	private TextView authorText, lastUpdateText, updateStatusText, 
	  wordCountText, descText, titleText;
	private Button addButton;
	private BookObject book;
	
	/**
	 * Rebuilds every view from book, so it can be called any number of times. When a field is
	 * empty, author, description and title keep the layout's text, while last update, update
	 * status and word count are hidden with GONE.
	 */
	private void refreshViews() {
		// A missing cover URL still goes through the image loader with null, so the default cover
		// drawable is shown rather than an earlier image.
		if (!ViewUtils.isEmpty(book.getCoverImageUrl())) {
		    ImageLoader.getInstance().displayImage(
		        coverImage, book.getCoverImageUrl(), R.drawable.default_cover);
		} else ImageLoader.getInstance().displayImage(
		    coverImage, null, R.drawable.default_cover);
		if (!ViewUtils.isEmpty(book.getBookAuthor()))
	        authorText.setText(getString(
	            R.string.book_details_author, book.getBookAuthor()));
		// Each of the three derived values from BookUtils is shown only when non-empty; for
		// example, an empty word count hides wordCountText so no blank label is left.
		String lastUpdateTime = BookUtils.findLastUpdateTime(book);
		if (!ViewUtils.isEmpty(lastUpdateTime)) {
            lastUpdateText.setVisibility(View.VISIBLE);
            lastUpdateText.setText(getString(
                R.string.book_details_last_update_time, lastUpdateTime));			
		} else lastUpdateText.setVisibility(View.GONE);
		String updateStatus = BookUtils.findUpdateStatus(book);
		if (!ViewUtils.isEmpty(updateStatus)) {
            updateStatusText.setVisibility(View.VISIBLE);
            updateStatusText.setText(getString(
                R.string.book_details_update_status, updateStatus));			
		} else updateStatusText.setVisibility(View.GONE);
		String totalWordCount = BookUtils.findTotalWordCount(book);
		if (!ViewUtils.isEmpty(totalWordCount)) {
            wordCountText.setVisibility(View.VISIBLE);
            wordCountText.setText(getString(
                R.string.book_details_total_word_count, totalWordCount));			
		} else wordCountText.setVisibility(View.GONE);
		if (!ViewUtils.isEmpty(book.getBookDesc()))
	        descText.setText(getString(R.string.book_details_desc, 
	            "\n\n" + book.getBookDesc()));
		if (!ViewUtils.isEmpty(book.getBookName()))
		    titleText.setText(book.getBookName());
		// The label follows shelf membership on every refresh, so a book already on the shelf
		// reads as added when the page is opened again.
		if (BookShelf.getInstance().containsBook(book))
		    addButton.setText(getString(R.string.book_added));
		else addButton.setText(getString(R.string.add_book));
		// The button and its container are toggled together because both carry this activity's
		// click listener. Disabling only one would leave the other able to add an incomplete book.
		if (this.isDataComplete()) {
            addButton.setEnabled(true);
            findViewById(R.id.book_details_btn_add_container).setEnabled(true);
            addButton.setBackgroundColor(Color.parseColor("#ff6418"));
            addButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			addButton.setEnabled(false);
			this.findViewById(R.id.book_details_btn_add_container).setEnabled(false);
			addButton.setBackgroundColor(Color.parseColor("#a2a2a2"));
			addButton.setTextColor(Color.parseColor("#808080"));
		}
	}
	
	/**
	 * True only when the cover URL, author and name are all non-empty. A book with a name and
	 * author but no cover URL yet stays disabled until a code 1 update fills it in.
	 */
	private boolean isDataComplete() {
		return !ViewUtils.isEmpty(book.getCoverImageUrl())
		    && !ViewUtils.isEmpty(book.getBookAuthor())
		    && !ViewUtils.isEmpty(book.getBookName());
	}
	
	@Override
	public void onMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
            case 1:
                RawBook rawBook = (RawBook)obj;
                // Views are redrawn only when checkUpdateBookInfo reports true. Other message codes are
                // ignored.
                if (book.checkUpdateBookInfo(rawBook))
                    refreshViews(); break;
            default: break;
		}
	}
	
	@Override
	public void onClick(View view) {
	    switch (view.getId()) {
	        case R.id.book_details_btn_nav_back:
	            finish(); break;
	        case R.id.book_details_btn_jump_book_rack:
                // CLEAR_TOP brings an existing MainActivity in the task to the front and closes
                // the activities above it, instead of stacking a new one over this page.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
	        	break;
	        // The button and its container share one action. The label is set to added at once,
	        // without calling refreshViews.
	        case R.id.book_details_btn_add:
	        case R.id.book_details_btn_add_container:
	            BookShelf.getInstance().addBook(book);
	            addButton.setText(getString(R.string.book_added));
	        	break;
	        default:
	        	break;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_details_page);
		// The "from" extra picks which cache is searched. "search" uses SearchManager,
		// "category_sort" also needs "category", and "rank" also needs "rankType"; each lookup is
		// keyed by bookSource and bookUrl.
		String from = this.getIntent().getStringExtra("from");
		String bookSource = this.getIntent().getStringExtra("bookSource");
		String bookUrl = this.getIntent().getStringExtra("bookUrl");
		if (from.equals("search")) {
            book = SearchManager.getInstance().findBook(bookSource, bookUrl);
		} else if (from.equals("category_sort")) {
			String category = this.getIntent().getStringExtra("category");
			book = CategoryCache.getInstance().findBook(category, bookSource, bookUrl);
		} else if (from.equals("rank")) {
			String rankType = this.getIntent().getStringExtra("rankType");
			book = BookRankManager.getInstance().findBook(rankType, bookSource, bookUrl);
		}
		// Every view is found before the first refreshViews because refreshViews writes to all of
		// them; listeners are attached before that first refresh as well.
		coverImage = (ImageView)findViewById(R.id.book_details_cover);
		authorText = (TextView)findViewById(R.id.book_details_author);
		lastUpdateText = (TextView)findViewById(R.id.book_details_last_update_time);
		updateStatusText = (TextView)findViewById(R.id.book_details_update_status);
		wordCountText = (TextView)findViewById(R.id.book_details_total_word_count);
		descText = (TextView)findViewById(R.id.book_details_desc);
		titleText = (TextView)findViewById(R.id.book_details_nav_title);
		addButton = (Button)findViewById(R.id.book_details_btn_add);
        addButton.setOnClickListener(this);
        findViewById(R.id.book_details_btn_add_container).setOnClickListener(this);
		findViewById(R.id.book_details_btn_nav_back).setOnClickListener(this);
		findViewById(R.id.book_details_btn_jump_book_rack).setOnClickListener(this);
		refreshViews();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
}
