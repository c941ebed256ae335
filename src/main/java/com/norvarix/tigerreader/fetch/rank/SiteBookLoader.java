/*
 * Turns PagedLoader's raw results for one rank key into a growing list of BookObject and reports
 * books and list responses to a LoaderCallback. The first list response of a round, whatever it
 * holds, queues the second site group; after that, loadMore advances a group only when the queue
 * is empty. The rank counts as finished once no groups or queued pages remain and no list request
 * is running.
 */
package com.norvarix.tigerreader.fetch.rank;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.models.BookObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载单个榜单在各站点的书籍
 */
public class SiteBookLoader extends PagedLoader {
    // ///////////////////////////////////////////////////////////////////////////////
    // Definitions
    // ///////////////////////////////////////////////////////////////////////////////

    public interface LoaderCallback {
        void onBookLoaded(String key, BookObject book);
        void onListLoaded(String key, boolean hasNewBook);
    }

    // Rank key
    private String key;
    // Book objects
    private final List<BookObject> books;
    // Raw data callback
    private LoaderCallback listener;
    // Already started
    private boolean started;

    // ///////////////////////////////////////////////////////////////////////////////
    // User Interface
    // ///////////////////////////////////////////////////////////////////////////////

    public SiteBookLoader(LoaderCallback listener, String key) {
        super(key);
        this.listener = listener;
        this.key = key;
        this.books = new ArrayList<>();
        this.started = false;
        // restart queues the first group but starts no request, so loading begins with the first
        // loadMore.
        this.restart();
    }

    /**
     * Resetting started lets the next round's first response queue the second group again.
     */
    public void reset() {
        this.restart();
        this.books.clear();
        this.started = false;
    }

    public List<BookObject> getBooks() {
        return this.books;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Book Operation
    // ///////////////////////////////////////////////////////////////////////////////

    private synchronized BookObject findOrCreateBook(RawBook data) {
        // Synchronized on the loader. Returns the first held book whose checkUpdateBookInfo
        // accepts the data; otherwise it appends a new BookObject wrapping the data.
        for (BookObject book : this.books) {
            if (book.checkUpdateBookInfo(data)) {
                return book;
            }
        }
        BookObject book = new BookObject(data);
        this.books.add(book);
        return book;
    }

    @Override
    protected void onBookLoaded(RawBook data) {
        // Details that are not fully loaded are dropped without any callback.
        if (data.isFullLoaded()) {
            listener.onBookLoaded(this.key, findOrCreateBook(data));
        }
    }

    @Override
    protected void onListLoaded(List<RawBook> list) {
        // Runs on the first list callback of a round, even an empty or failed one, so the second
        // group is queued while the first is still being read.
        if (!this.started) {
            this.nextSite();
            this.started = true;
        }

        boolean hasNewBook = (list != null && list.size() > 0);
        if (hasNewBook) {
            listener.onListLoaded(this.key, true);
        }
        else {
            listener.onListLoaded(this.key, false);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Load Operation
    // ///////////////////////////////////////////////////////////////////////////////

    public void loadMore() {
        // Advances a group only when no entries are queued, for example once every first-group
        // page has been used. loadBatch then starts whatever is queued.
        if (!this.hasPendingSites()) {
            this.nextSite();
        }
        this.loadBatch();
    }

    public boolean canLoadMore() {
        return this.hasMoreSites() && !this.hasActiveSiteRequests();
    }

    public boolean isFinished() {
        return (!this.hasMoreSites() && !this.hasActiveSiteRequests());
    }

    public boolean isLoadingBooks() {
        return this.hasActiveBookRequests();
    }
}
