/*
 * Lets the user pick one of the sources stored for a bookshelf book, then opens that book in the
 * reader. The book is found on the shelf by the name and author extras, and its sourced data list
 * feeds the list view. A tap records the chosen URL, saves the book, opens it and starts
 * TigerActivity with the same name and author.
 */
package com.norvarix.tigerreader.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.tiger.mvps.TigerActivity;
import com.norvarix.tigerreader.adapters.BookSourceAdapter;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.db.BookRepository;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

public class ChooseBookSourceActivity extends AppCompatActivity {
	
	private BookObject book;
	private List<BookSourcedData> sourceList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_book_source);	
		String bookName = this.getIntent().getStringExtra("bookName");
		String bookAuthor = this.getIntent().getStringExtra("bookAuthor");
		book = BookShelf.getInstance().findBook(bookName, bookAuthor);
		ListView sourceListView = (ListView)findViewById(R.id.choose_book_list);
		sourceList = book.getSourcedDataList();
		sourceListView.setAdapter(new BookSourceAdapter(sourceList));
		sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
			    int position, long id) {
				// The position indexes sourceList directly because that same list was given to the
				// adapter.
				BookSourcedData chooseData = sourceList.get(position);
				String choosedUrl = chooseData.getBookUrl();
				// The choice is set on the book and stored before openBook runs, so the record
				// carries the new URL.
				book.updateUrlChoice(choosedUrl);
				BookRepository.getInstance().updateBook(book);
				ChapterControllerFactory.getInstance().openBook(book, true);
				Intent intent = new Intent(ChooseBookSourceActivity.this, TigerActivity.class);		
				intent.putExtra("bookName", book.getBookName());
				intent.putExtra("bookAuthor", book.getBookAuthor());
				startActivity(intent);
				// Finishing removes the chooser from the back stack, so going back from the reader
				// does not return here.
				ChooseBookSourceActivity.this.finish();
			}
		});
	}	
}
