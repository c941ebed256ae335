/*
 * Downloads one chapter's text. The host in url picks the site, and chapterUrl is the page to
 * read. While the fetch is pending, chapterUrl sits in StringRegistry: prepare adds it before the
 * task is queued, and execute removes it once the source call returns.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.norvarix.tigerreader.dataRaw.StringRegistry;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

public class ChapterContentTask extends AsyncFetchTask {
	public interface ContentListener {
		public void onEmpty();

		public void onResult(String content);

		public void onFinish();
	}

	private ContentListener listener;
	private String chapterUrl;

	public ChapterContentTask(String url, ContentListener listener,
			String chapterUrl) {
		super(url);
		this.listener = listener;
		this.chapterUrl = chapterUrl;
	}

	@Override
	public void onTaskResult(TaskResult result) {
		if (result != null && result.getResult() != null) {
			String content = (String) result.getResult();
			listener.onResult(content);
		} else {
			// A null content, whether from an unknown host or from the source, goes to onEmpty.
			listener.onEmpty();
		}
	}

	@Override
	public void prepare() {
		// startWithTimeout runs prepare before addTask and submitTask, so the entry exists before
		// execute can start.
		StringRegistry.getInstance().add(chapterUrl);
	}

	@Override
	public Object execute() {
		String content = null;
		BookSource source = SourceFactory.getSource(url);
		if (source != null) {
			content = source.getChapterContent(chapterUrl);
		}
		// Runs whether or not a source was found, so an unknown host still clears the entry.
		StringRegistry.getInstance().remove(chapterUrl);
		return content;
	}

	@Override
	public void onTimeout() {
		listener.onFinish();
	}
}
