/*
 * Despite its name, this task reads category listings, not keyword searches. It calls
 * getCategoryList or getNextCategoryPage on the host's source and returns SearchResult pages. Like
 * RankTask, it runs with a 5 s limit under task type 3, and it reports through its own listener.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.norvarix.tigerreader.dataRaw.model.SearchResult;
import com.norvarix.tigerreader.dataRaw.model.SearchSelector;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

/**
 * Fetches a category list's first page or a later one from the source for host url.
 */
public class SearchTask extends AsyncFetchTask {
	/**
	 * onFinish is the timeout signal; onResult and onEmpty come only from onTaskResult.
	 */
	public interface SearchListener {
		public void onEmpty();

		public void onResult(SearchResult pageResult);

		public void onFinish();
	}

	private SearchListener listener;
	private SearchSelector selector;

	public SearchTask(String url, SearchListener listener,
			SearchSelector selector) {
		super(url);
		this.listener = listener;
		this.selector = selector;
	}

	@Override
	public void start() {
		// This replaces the inherited 10 s, type 1 default with 5 s and type 3.
		startWithTimeout(5 * 1000, 3);
	}

	@Override
	public void onTaskResult(TaskResult result) {
		// A null TaskResult or a null page, as from an unmatched host, goes to onEmpty.
		if (result != null && result.getResult() != null) {
			SearchResult pageResult = (SearchResult) result.getResult();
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
		SearchResult result = null;
		BookSource source = SourceFactory.getSource(url);
		if (source != null) {
			// isFirstPage decides which input is used: on a first page only the category key is
			// read, and on a later page only the stored next URL.
			if (selector.isFirstPage()) {
				result = source.getCategoryList(selector.getCategoryKey());
			} else {
				result = source.getNextCategoryPage(selector.getNextUrl());
			}
		}
		return result;
	}

	@Override
	public void onTimeout() {
		// The timeout reaches the listener as onFinish, a separate signal from onEmpty and
		// onResult.
		listener.onFinish();
	}
}
