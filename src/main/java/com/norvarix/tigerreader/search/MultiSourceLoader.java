/*
 * Drives a paged search over groups of site entries. beginQuery queues copies of the first group,
 * and the start calls pop entries from the pending queue and launch one list task for each. Each
 * list page queues its next-page URL as a new entry and launches one detail task per book on it.
 * Subclasses receive list results through onResultsLoaded and single books through onBookLoaded.
 * The generation counter, bumped by beginQuery and reset, makes callbacks from tasks started
 * earlier do nothing, so a new query never sees late results from the old one.
 */
package com.norvarix.tigerreader.search;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.model.BookListPage;
import com.norvarix.tigerreader.dataRaw.model.BookListSelector;
import com.norvarix.tigerreader.dataRaw.task2.BookDetailTask;
import com.norvarix.tigerreader.dataRaw.task2.BookListTask;
import com.norvarix.tigerreader.utils.ViewUtils;
import com.norvarix.tigerreader.sitelist.SiteProviderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//	加载多个来源
public abstract class MultiSourceLoader {
	private final Object	lock	= new Object ();
	/**
	 * Each inner list is one group, taken in index order; entries are queued as copies made by
	 * copy().
	 */
	private final List<ArrayList<SiteEntry>>				sourceGroups	= SiteProviderFactory.createDefault ().getSiteLists ();	//	所有来源
	/**
	 * Starts at 1 and grows by one on each beginQuery or reset; every callback compares it with
	 * the value captured when its task started and does nothing on a mismatch.
	 */
	private int												generation		= 1;				//	代数
	private String											keyword			= null;				//	关键词
	private int 											groupIndex		= 0;				//	来源组
	private final List<SiteEntry> 							pendingSources	= new ArrayList<SiteEntry> ();			//	待加载来源
	/**
	 * Used as a set, with key and value the same entry; a non-empty map means some list task is
	 * still in flight.
	 */
	private final Map<SiteEntry, SiteEntry>				activeSourceTasks = new HashMap<SiteEntry, SiteEntry>(); // 正在加载来源列表的任务
	/**
	 * Used as a set like activeSourceTasks, keyed by the book whose detail is loading.
	 */
	private final Map<RawBook, RawBook>		activeDetailTasks	= new HashMap<RawBook, RawBook>();					//	正在加载详情的任务
	
	protected MultiSourceLoader () {
	}
	
	//	加载某个来源列表的某一页
	private void loadSource (final String url, final int gen, final SiteEntry entry) {
		// Registered before the task starts, so hasActiveSources is already true when any callback
		// can run.
		activeSourceTasks.put(entry, entry);
		BookListSelector selector = new BookListSelector(entry.getPageUrl() == null, keyword, entry.getType() == 2, entry.getPageUrl());
		BookListTask task = new BookListTask (url, new BookListTask.BookListListener () {
			@Override
			public void onFinish () {
				// A stale callback skips everything, including removing its entry, because
				// beginQuery or reset already cleared the maps.
				if (generation == gen) {
					synchronized (lock) {
						activeSourceTasks.remove(entry);
						// Passing null still tells the subclass that this source ended, so it can
						// move on without books.
						onResultsLoaded(null);
					}
				}
			}
		
			@Override
			public void onResult (BookListPage page) {
				if (generation == gen) {	//	是本次运行时创建的
					synchronized (lock) {
						activeSourceTasks.remove(entry);
						// A non-empty next URL becomes a new entry with the same source URL and
						// type; page 1 reporting next URL X queues (url, type, X) for a later
						// start call.
						if (!ViewUtils.isEmpty(page.getNextUrl()))
							pendingSources.add(new SiteEntry (url, entry.getType(), page.getNextUrl()));
						for (RawBook book : page.getBooks())	//	加载列表中每本书的详情
							loadDetail (url, generation, book);
						// Called after the detail tasks are registered, so a subclass checking
						// hasActiveDetails here already counts them.
						onResultsLoaded(page.getBooks());
					}
				}
			}
		
			@Override
			public void onEmpty () {
				if (generation == gen) {
					synchronized (lock) {
						activeSourceTasks.remove(entry);
						onResultsLoaded(null);
					}
				}
			}
		}, selector);
		task.start ();
	}
	
	private void loadDetail (final String url, final int gen, final RawBook book) {
		// Registered before the task starts, mirroring loadSource.
		activeDetailTasks.put(book, book);
		BookDetailTask task = new BookDetailTask (url, new BookDetailTask.BookDetailListener () {
			
			@Override
			public void onResult(RawBook bookDetail) {
				if (generation == gen) {
					synchronized (lock) {
						activeDetailTasks.remove(book);
						onBookLoaded(bookDetail);
					}
				}
			}
			
			@Override
			public void onFinish() {
				if (generation == gen) {
					synchronized (lock) {
						activeDetailTasks.remove(book);
						// Null tells the subclass that this book's detail ended without a result,
						// so it still re-checks progress.
						onBookLoaded(null);
					}
				}
			}
			
			@Override
			public void onEmpty() {
				if (generation == gen) {
					synchronized (lock) {
						activeDetailTasks.remove(book);
						onBookLoaded(null);
					}
				}
			}
		}, book);
		task.startWithTimeout(10000, 2);
	}
	
	protected abstract void onResultsLoaded (List<RawBook> books);
	
	protected abstract void onBookLoaded (RawBook book);

	//	清除任务，开始本次运行
	protected void beginQuery (String keyword) {
		generation ++;
		this.keyword = keyword;
		groupIndex = 0;
		pendingSources.clear();
		activeSourceTasks.clear();
		activeDetailTasks.clear();
		
		for (SiteEntry source : sourceGroups.get(groupIndex))
			pendingSources.add(source.copy());
	}
	
	//	移到下一组来源
	protected void nextGroup () {
		groupIndex ++;
		if (groupIndex < sourceGroups.size()) {
			for (SiteEntry source : sourceGroups.get(groupIndex))
				pendingSources.add(source.copy());
		}
	}
	
	//	最多启动15个来源
	protected void startPendingLoads () {
		// Starts at most 15 entries per call, stopping early once the queue is empty.
		for (int i=0; i<15 && pendingSources.size() > 0; i++) {
			startNextSource();
		}
	}
	
	/**
	 * Pops the queue head under lock so two callers cannot take the same entry; an empty queue
	 * does nothing.
	 */
	protected void startNextSource () {
		SiteEntry source = null;
		synchronized (lock) {
			if (pendingSources.size() > 0)
				source = pendingSources.remove(0);
			if (source != null) {
				loadSource(source.getSource(), generation, source);
			}
		}
	}
	
	protected boolean hasPendingSources () {
		return pendingSources.size() > 0;
	}

	/**
	 * True while entries are queued or a later group exists; with 3 groups at index 1 it stays
	 * true even with an empty queue, because group 2 remains.
	 */
	protected boolean hasMoreSources () {
		return pendingSources.size() > 0 || groupIndex < sourceGroups.size() - 1;
	}
	
	protected boolean hasActiveSources () {
		return activeSourceTasks.size() > 0;
	}
	
	protected boolean hasActiveDetails () {
		return activeDetailTasks.size() > 0;
	}
	
	protected String getKeyword() {
		return keyword;
	}

	//	重置任务
	protected void reset () {
		generation ++;
		keyword = null;
		groupIndex = 0;
		pendingSources.clear();
		activeSourceTasks.clear();
		activeDetailTasks.clear();
	}
}
