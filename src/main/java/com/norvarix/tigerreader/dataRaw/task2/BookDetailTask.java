/*
 * Refreshes one stored book through the source for the host in url. It uses the inherited 10 s
 * limit and task type 1, and reports to a BookDetailListener.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

public class BookDetailTask extends AsyncFetchTask {
	public interface BookDetailListener {
		public void onEmpty();

		public void onResult(RawBook book);

		public void onFinish();
	}

	private BookDetailListener listener;
	private RawBook book;

	public BookDetailTask(String url, BookDetailListener listener, RawBook book) {
		super(url);
		this.listener = listener;
		this.book = book;
	}

	@Override
	public void onTaskResult(TaskResult result) {
		// A null TaskResult, a missing source or a null from refreshBook all reach onEmpty;
		// onFinish is reached only through a timeout.
		if (result != null && result.getResult() != null) {
			RawBook book = (RawBook) result.getResult();
			listener.onResult(book);
		} else {
			listener.onEmpty();
		}
	}

	@Override
	public void prepare() {
	}

	@Override
	public Object execute() {
		RawBook book = null;
		BookSource source = SourceFactory.getSource(url);
		if (source != null) {
			// Hands over the book given at construction; the listener gets whatever refreshBook
			// returns.
			book = source.refreshBook(this.book);
		}
		return book;
	}

	@Override
	public void onTimeout() {
		listener.onFinish();
	}
}
