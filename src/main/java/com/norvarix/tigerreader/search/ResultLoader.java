/*
 * Adds the books of every non-empty list page to a shared result list, then calls loadMore after
 * every finished list task, including ones that returned null or no books.
 */
package com.norvarix.tigerreader.search;

import com.norvarix.tigerreader.dataRaw.RawBook;

import java.util.ArrayList;
import java.util.List;

public abstract class ResultLoader extends MultiSourceLoader {
	private final List<RawBook>		 results	   = new ArrayList<RawBook> ();

	protected ResultLoader () {
		super ();
	}

	@Override
	protected void onResultsLoaded (List<RawBook> books) {
		if (books != null && books.size () > 0) {
			synchronized (results) {
				results.addAll(books);
			}
		}
		loadMore();
	}
	
	protected abstract void loadMore ();
	
	protected void clearResults () {
		results.clear();
	}
	
	protected void discardResults () {
		results.clear();
	}
	
	protected int resultCount () {
		return results.size ();
	}
}
