/*
 * Fetches one page of a site's rank list, the first page by rank key or a later one by URL, and
 * passes the RankPage to the listener.
 */
package com.norvarix.tigerreader.dataRaw.task2;

import com.norvarix.tigerreader.dataRaw.model.RankPage;
import com.norvarix.tigerreader.dataRaw.model.RankSelector;
import com.norvarix.tigerreader.dataRaw.model.TaskResult;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.source.SourceFactory;

public class RankTask extends AsyncFetchTask {
	public interface RankListener {
		public void onEmpty();
		public void onResult(RankPage page);
		public void onFinish();
	}
	
	private RankListener listener;
	private RankSelector sel;
	
	public RankTask(String url, RankListener listener, RankSelector sel) {
		super(url);
		this.listener = listener;
		this.sel = sel;
	}

	@Override
	public void start() {
		// This uses a 5 s limit and task type 3, the same pair SearchTask uses, so a fetch still
		// running at 5 s has its timeout fire and the listener gets onFinish.
		startWithTimeout(5 * 1000, 3);		
	}
	
	@Override
	public void onTaskResult(TaskResult result) {
		// A null TaskResult or a null page, for instance from an unmatched host, goes to onEmpty.
		if (result != null && result.getResult() != null) {
			RankPage page = (RankPage)result.getResult();
			listener.onResult(page);
		}else {
			listener.onEmpty();
		}
	}

	@Override
	public void prepare() {	
		
	}

	@Override
	public Object execute() {		
		RankPage page = null;
		// When the host in url has no source, neither branch runs and the null page reaches
		// onEmpty.
		BookSource source = SourceFactory.getSource(url);
		if (source != null) {
			// sel chooses a rank list's first page or a later one, and both come back as a RankPage.
			if (sel.isFirstPage()) {
				page = source.getRankPage(sel.getRankKey());				
			}else {
				page = source.getNextRankPage(sel.getNextUrl());
			}
		}
		return page;
	}
	
	@Override
	public void onTimeout() {
		listener.onFinish();
	}		
}
