/*
 * Holds four pieces of state: site groups of template tasks, a queue of pending tasks, searches in
 * flight, and book detail requests in flight. reset clears everything and queues copies of group
 * 0. loadBatch then starts up to 15 pending searches. Each answered search leaves the in-flight
 * map, queues its next url, starts one detail request per listed book and then reports the page. A
 * generation number captured per request lets reset make every older callback do nothing.
 */
package com.norvarix.tigerreader.category;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.model.SearchResult;
import com.norvarix.tigerreader.dataRaw.model.SearchSelector;
import com.norvarix.tigerreader.dataRaw.task2.BookDetailTask;
import com.norvarix.tigerreader.dataRaw.task2.SearchTask;
import com.norvarix.tigerreader.fetch.source.site.SiteProviderFactory;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through search results for one category, one group of start tasks at a time. Each
 * answered page may queue its next url and starts a detail request per listed book. Subclasses
 * receive the pages and the books.
 */
public abstract class PageLoader {
    /**
     * Only the search callbacks take this lock. loadNext synchronizes on pending instead, and the
     * other methods use the collections directly.
     */
    private final Object lock = new Object();

    /**
     * Template groups from the site provider. Entries are copied before being queued, so the
     * templates themselves are never started.
     */
    private final List<ArrayList<LoadTask>> groups;

    private final List<LoadTask> pending;
    /**
     * Used as a set of running searches. Keys compare by identity because LoadTask has no equals
     * or hashCode.
     */
    private final Map<LoadTask, LoadTask> inFlight;
    /**
     * Used as a set of detail requests still waiting for an answer. hasInFlightBooks reads only
     * its size.
     */
    private final Map<RawBook, RawBook> inFlightBooks;
    private int groupIndex;
    private String category;
    // bumped on reset so that callbacks of older requests are ignored
    private int generation = 1;

    protected PageLoader(String category){
        groups = SiteProviderFactory.create().getSiteGroups();
        this.category = category;
        groupIndex = 0;
        pending = new ArrayList<>();
        inFlight = new HashMap<>();
        inFlightBooks = new HashMap<>();
    }

    private void fetchBooks(final String source, final int requestGeneration, final LoadTask task){
        inFlight.put(task, task);

        // The first argument is true only for tasks without a url, that is, the group templates
        // rather than follow-up pages.
        SearchSelector selector = new SearchSelector(task.getUrl()==null,
        category, task.getUrl());
        SearchTask searchTask = new SearchTask(source, new SearchTask.SearchListener() {
            @Override
            public void onResult(SearchResult result) {
                // The captured generation differs from the current one after any reset, so answers
                // to older searches are discarded.
                if (generation == requestGeneration){
                    synchronized (lock){
                        inFlight.remove(task);
                        if (!ViewUtils.isEmpty(result.getNextUrl())) {
                            // The next page is only queued here. It starts on a later loadNext or
                            // loadBatch.
                            pending.add(new LoadTask(source, result.getNextUrl()));
                        }
                        for (RawBook rawBook : result.getBooks()) {
                            // Inside this branch generation equals requestGeneration, so the
                            // detail requests belong to the same run.
                            fetchBook(source, generation, rawBook);
                        }
                        // Reported after the detail requests are started, so isLoadingBooks is
                        // already true when the subclass handles the page.
                        onListLoaded(result.getBooks());
                    }
                }
            }

            @Override
            public void onEmpty() {
                // Empty and finish both report a null list, which the subclass treats as a failed
                // page.
                if (generation == requestGeneration){
                    synchronized (lock) {
                        inFlight.remove(task);
                        onListLoaded(null);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (generation == requestGeneration){
                    synchronized (lock) {
                        inFlight.remove(task);
                        onListLoaded(null);
                    }
                }
            }
        }, selector);

        // Detail requests below use the same timeout and settings.
        searchTask.startWithTimeout(10 * 1000, 3);
    }

    private void fetchBook(final String source, final int requestGeneration, final RawBook book){
        // onResult removes the book and reports it, while empty and finish only remove it, so a
        // failed detail request just leaves the in-flight set.
        inFlightBooks.put(book, book);
        BookDetailTask bookTask = new BookDetailTask(source, new BookDetailTask.BookDetailListener() {
            @Override
            public void onResult(RawBook result) {
                if (generation == requestGeneration){
                    inFlightBooks.remove(book);
                    onBookLoaded(result);
                }
            }

            @Override
            public void onEmpty() {
                if (generation == requestGeneration){
                    inFlightBooks.remove(book);
                }
            }

            @Override
            public void onFinish() {
                if (generation == requestGeneration){
                    inFlightBooks.remove(book);
                }
            }
        }, book);

        bookTask.startWithTimeout(10 * 1000, 3);
    }

    protected void reset(){
        // Bumping the generation first makes all outstanding callbacks of the previous run do
        // nothing. groups must hold at least one group, or get(0) throws.
        generation ++;
        groupIndex = 0;
        pending.clear();
        inFlight.clear();
        inFlightBooks.clear();


        for (LoadTask task : groups.get(groupIndex)){
            pending.add(task.copy());
        }
    }

    protected abstract void onBookLoaded(RawBook book);
    protected abstract void onListLoaded(List<RawBook> books);

    protected void advanceGroup(){
        //moving to next group
        groupIndex ++;
        if (groupIndex < groups.size()) {
            for (LoadTask task : groups.get(groupIndex)){
                pending.add(task.copy());
            }
        }
    }
    protected void loadBatch(){
        // At most 15 searches start per call. For example, with 20 pending, 15 start and 5 stay
        // queued for the next call.
        int batchSize = 15;
        for (int i  = 0; i< batchSize; i++){
            if (pending.size()> 0){
                loadNext();
            }else {
                break;
            }
        }
    }

    protected void loadNext(){
        LoadTask task = null;
        // Removal is synchronized on the pending list itself, and the search starts outside that
        // block.
        synchronized (pending){
            if (pending.size() > 0){
                task = pending.remove(0);
            }
        }
        if (task!=null){
            fetchBooks(task.getSource(), generation, task);
        }
    }

    protected boolean hasPending(){
        return pending.size() > 0;
    }

    protected boolean hasMore(){
        // With 3 groups at index 1 this is true even with nothing queued, because 1 < 2. At index
        // 2 it depends only on pending urls.
        return pending.size() > 0 || groupIndex < (groups.size() - 1);
    }

    protected boolean hasInFlight() {
        return inFlight.size() > 0;
    }

    protected boolean hasInFlightBooks() {
        return inFlightBooks.size() > 0;
    }

}
