/*
 * Lazily created single instance that owns one SearchLoader and serves as its listener. Id 1 logs
 * a loaded page. Id 2 merges the found book into books, reusing the first BookObject whose
 * checkUpdateBookInfo accepts it or else appending a new one. Id 3 logs the finish together with
 * the flag it carries. startSearch empties the list before each new search.
 */
package com.norvarix.tigerreader.search;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.search.filter.SearchFilter;

import java.util.ArrayList;
import java.util.List;

public class SearchManager implements MessageCallback {
	private static SearchManager	instance	= null;
	/**
	 * 1, 2 and 3 are the page-loaded, book-found and finished ids given to ControlRequest;
	 * onMessage handles the same three idType values.
	 */
	private SearchLoader			 loader			 = new SearchLoader (this, 1, 2, 3);
	private List<BookObject>		 books = new ArrayList<BookObject> ();
	
	private SearchManager () {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static SearchManager getInstance () {
		if (instance == null)
			instance = new SearchManager ();
		return instance;
	}
	
	/**
	 * Returns the first entry with equal source and URL, or null; both arguments must be non-null
	 * because equals is called on them.
	 */
	public BookObject findBook (String bookSource, String bookUrl) {
		BookObject book = null;
		for (BookObject currentBook : books) {
			if (bookSource.equals(currentBook.getBookSource())
					&& bookUrl.equals(currentBook.getBookUrl())) {
				book = currentBook;
				break;
			}
		}
		return book;
	}
	
	@Override
	public void onMessage(int idType, int arg1, int arg2, Object data) {
		switch (idType) {
		case 1:
			{
				ReaderLogger.getInstance().log(EventType.SEARCH_PAGE_LOADED);
			}
			break;

		case 2:
			{
				RawBook book = (RawBook)data;
				BookObject existingBookObject = null;
				for (BookObject current: books) {
					// The first entry that accepts the raw book ends the scan; otherwise a new
					// BookObject is added below.
					if (current.checkUpdateBookInfo(book)) {
						existingBookObject = current;
						break;
					}
				}
				if (existingBookObject == null) {
					existingBookObject = new BookObject(book);
					books.add(existingBookObject);
				}
				ReaderLogger.getInstance().log(EventType.SEARCH_BOOK_FOUND, existingBookObject);
			}
			break;
			
		case 3:
			{
				// Unboxing needs data to be a Boolean; SearchLoader sends detailFound here.
				boolean ok = (Boolean)data;	//	所有来源都完成了
				ReaderLogger.getInstance().log(EventType.SEARCH_FINISHED, ok);
			}
			break;
		}
	}
	
	public void startSearch (String keyword, SearchFilter filter) {
		books.clear();
		loader.search(keyword, filter);
	}
	
	public void resume () {
		loader.resume();
	}
	
	public void cancel () {
		loader.stopSearch();
	}
}
