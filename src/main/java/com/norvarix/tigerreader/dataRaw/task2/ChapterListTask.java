/*
 * Loads a book's chapter list. The host in url picks the source, and chapterUrl is the page passed
 * to getChapters. The listener gets onResult with the list, onEmpty when nothing came back, or
 * onFinish on a timeout.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

import java.util.List;

public class ChapterListTask extends AsyncFetchTask {
	public interface ChapterListListener {
		public void onEmpty();

		public void onResult(List<RawChapter> list);

		public void onFinish();
	}

	private ChapterListListener listener;
	private String chapterUrl;

	public ChapterListTask(String url, ChapterListListener listener,
			String chapterUrl) {
		super(url);
		this.listener = listener;
		this.chapterUrl = chapterUrl;
	}

	@Override
	public void onTaskResult(TaskResult result) {
		if (result != null && result.getResult() != null) {
			// This unchecked cast holds because execute returns only the List from getChapters or
			// null, and the check above screens out null.
			List<RawChapter> list = (List<RawChapter>) result.getResult();
			listener.onResult(list);
		} else {
			listener.onEmpty();
		}
	}

	@Override
	public void prepare() {
	}

	@Override
	public Object execute() {
		List<RawChapter> list = null;
		BookSource source = SourceFactory.getSource(url);
		if (source != null) {
			// chapterUrl, not url, is fetched; url only chooses the site.
			list = source.getChapters(chapterUrl);
		}
		return list;
	}

	@Override
	public void onTimeout() {
		listener.onFinish();
	}

}
