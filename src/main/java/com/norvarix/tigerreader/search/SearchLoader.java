/*
 * search cancels earlier work, queues the first group and starts up to 15 list loads. A message-1
 * timer then fires after 2000 and every 1500 afterwards, starting queued sources and moving on to
 * later groups. Books match when their original, simplified or traditional name or author fits the
 * keyword under the chosen filter. Every finished list page sends pageLoadedId, and once any
 * results exist the timer stops and paused is set. The search ends by sending finishedId with
 * detailFound once nothing is queued, active or left in later groups.
 */
package com.norvarix.tigerreader.search;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.common.messaging.scheduler.Scheduler;
import com.norvarix.tigerreader.TigerApplication;
import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.TaskManager;
import com.norvarix.tigerreader.dataRaw.task2.BookDetailTask;
import com.norvarix.tigerreader.dataRaw.task2.BookListTask;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.converter.ConverterProvider;
import com.norvarix.tigerreader.search.filter.SearchFilter;
import com.norvarix.tigerreader.search.match.MatcherHolder;

/**
 * Runs one keyword search across source groups and sends each fully loaded, matching book to the
 * listener under bookFoundId.
 */
public class SearchLoader extends ResultLoader {
	/**
	 * The three ids are chosen by the caller and stay -1 only until the constructor sets them.
	 */
	private int						pageLoadedId			= -1;
	private int						bookFoundId				= -1;
	private int						finishedId				= -1;
	private MessageCallback			listener;
	private SearchFilter			filter					= SearchFilter.SEARCH_FILTER_ALL;
	private Scheduler				scheduler;
	/**
	 * Set by loadMore once results exist, which ends the timer chain; only search clears it.
	 */
	private boolean					paused;
	/**
	 * Becomes true at the first match; it stops advance from starting more sources and is the
	 * value sent with finishedId.
	 */
	private boolean					detailFound;
	
	public SearchLoader (MessageCallback listener, int pageLoadedId, int bookFoundId, int finishedId) {
		super ();
		this.listener = listener;
		this.pageLoadedId = pageLoadedId;
		this.bookFoundId = bookFoundId;
		this.finishedId = finishedId;
		paused = false;
		detailFound = false;
		// handler is a field initializer, so it is already assigned when this line runs.
		scheduler = new HandlerScheduler(TigerApplication.getInstance().getBackgroundHandler(), handler);
	}
	
	//	定时启动更多来源，直到暂停为止
	private MessageCallback	handler	= new MessageCallback() {
									@Override
									public void onMessage(int idType, int arg1, int arg2,
											Object data) {
										switch (idType) {
										case 1:
											// A paused search returns before rescheduling, so the
											// timer chain ends here.
											if (paused)
												return;
											// Rescheduled first, so the tick repeats every 1500
											// whatever the lines below do.
											scheduler.sendMessageDelayed(1, 0, 0, null, 1500);
											if (!hasPendingSources())
												nextGroup();
											startPendingLoads();
											break;
										}
									}

								};

	@Override
	protected void onBookLoaded(RawBook book) {
		// The null that the finish and empty callbacks pass fails this test, but it still reaches
		// advance.
		boolean ok = (book != null && book.isFullLoaded() && matches(book));
		if (ok) {
			detailFound = true;
			new ControlRequest(bookFoundId, book, listener).send(0, 0);
		}
		advance();
	}

	private boolean matches(RawBook book) {
		String bookName = book.getBookName();
		String bookAuthor = book.getBookAuthor();
		String simplifiedBookName = ConverterProvider.getConverter().toSimplified(bookName);
		String simplifiedBookAuthor = ConverterProvider.getConverter().toSimplified(bookAuthor);
		String complicatedBookName = ConverterProvider.getConverter().toTraditional(bookName);
		String complicatedBookAuthor = ConverterProvider.getConverter().toTraditional(bookAuthor);
		
		// Only the book text is converted; the keyword is compared as given.
		boolean name = MatcherHolder.getMatcher().matchesName(bookName, getKeyword())
				|| MatcherHolder.getMatcher().matchesName(simplifiedBookName, getKeyword())
				|| MatcherHolder.getMatcher().matchesName(complicatedBookName, getKeyword());
		boolean author = MatcherHolder.getMatcher().matchesAuthor(bookAuthor, getKeyword())
				|| MatcherHolder.getMatcher().matchesAuthor(simplifiedBookAuthor, getKeyword())
				|| MatcherHolder.getMatcher().matchesAuthor(complicatedBookAuthor, getKeyword());
		boolean ok = false;
		
		// Any other filter, including SEARCH_FILTER_ALL, accepts a match on either name or author.
		if (filter == SearchFilter.SEARCH_FILTER_NAME)
			ok = name;
		else if (filter == SearchFilter.SEARCH_FILTER_AUTHOR)
			ok = author;
		else
			ok = name || author;
		return ok;
	}

	private void advance() {
		// While nothing has matched and every task is idle, move on: take the next group if the
		// queue is empty, then start loads if anything remains.
		if (!detailFound
				&& !hasActiveSources()
				&& !hasActiveDetails()) {
			if (!hasPendingSources())
				nextGroup();
			if (hasMoreSources()) {
				startPendingLoads();
			}
		}
		// End of search: nothing is queued, no groups are left and no task is in flight. The timer
		// stops and detailFound goes to finishedId.
		if (!hasMoreSources() && !hasActiveSources() && !hasActiveDetails()) {
			scheduler.removeMessages(1);
			new ControlRequest(finishedId, detailFound, listener).send(0, 0);
		}
	}
	
	/**
	 * Leaves paused and the timer untouched, so after a pause further batches come only from this
	 * call or from advance.
	 */
	public void resume () {
		if (!hasPendingSources())
			nextGroup();
		startPendingLoads();
	}

	public void search(String keyword, SearchFilter filter) {
		// Cancels the old timer and tasks and bumps the generation before the new query starts.
		stopSearch();
		beginQuery(keyword);
		clearResults();
		this.filter = filter;
		paused = false;
		detailFound = false;
		// The first tick comes after 2000, and later ones come every 1500 from the handler.
		scheduler.sendMessageDelayed(1, 0, 0, null, 2000);
		startPendingLoads();
	}

	public void stopSearch() {
		scheduler.removeMessages(1);
		TaskManager.getInstance().cancelTasksOfType(BookDetailTask.class, 2);
		TaskManager.getInstance().cancelTasksOfType(BookListTask.class, 2);
		reset();
		discardResults();
	}
	
	@Override
	protected void loadMore () {
		// pageLoadedId goes out with null data either way, but only existing results stop the
		// timer and pause the search.
		if (resultCount() > 0) {
			scheduler.removeMessages(1);
			paused = true;
			new ControlRequest(pageLoadedId, null, listener).send(0, 0);
		} else {
			new ControlRequest(pageLoadedId, null, listener).send(0, 0);
		}
		advance();
	}
}
