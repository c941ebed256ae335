/*
 * Runs a book search for the host in url, either the first page by keyword or a later page, and
 * hands the BookListPage to the listener. It overrides start to submit under task type 2 with the
 * usual 10 s limit. The other tasks here use types 1 and 3.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.norvarix.tigerreader.dataRaw.model.BookListPage;
import com.norvarix.tigerreader.dataRaw.model.BookListSelector;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

public class BookListTask extends AsyncFetchTask {
	public interface BookListListener {
		public void onEmpty();

		public void onResult(BookListPage page);

		public void onFinish();
	}

	private BookListListener listener;
	private BookListSelector selector;

	public BookListTask(String url, BookListListener listener,
			BookListSelector selector) {
		super(url);
		this.listener = listener;
		this.selector = selector;
	}

	@Override
	public void start() {
		startWithTimeout(10 * 1000, 2);
	}

	@Override
	public void onTaskResult(TaskResult result) {
		// onEmpty covers a null TaskResult, an unknown host and a source that returned no page, so
		// onResult never receives null.
		if (result != null && result.getResult() != null) {
			BookListPage pageResult = (BookListPage) result.getResult();
			listener.onResult(pageResult);
		} else {
			listener.onEmpty();
		}
	}

	@Override
	public void prepare() {
	}

	@Override
	public Object execute() {
		BookListPage result = null;
		BookSource source = SourceFactory.getSource(url);
		if (source != null) {
			// A later page fetches selector.getUrl(); a first page searches the keyword. The url
			// field only selects which site's source handles it.
			if (selector.isNextPage()) {
				result = source.getNextSearchPage(selector.getUrl(),
						selector.getKeyword());
			} else {
				result = source.searchBooks(selector.getKeyword(),
						selector.isByName());
			}
		}
		return result;
	}

	@Override
	public void onTimeout() {
		// On timeout the listener gets onFinish, not onEmpty or onResult.
		listener.onFinish();
	}

}
