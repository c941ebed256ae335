/*
 * Adapts PageLoader's raw callbacks for one category into BookObjects kept in a list and reported
 * to a Listener. total counts the books listed by pages since the last loadMore or restart, and
 * LoaderManager uses it to decide on continuing by itself. loadMore moves to the next site group
 * only when no urls are queued, then starts a batch.
 */
package com.norvarix.tigerreader.category;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.models.BookObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the books of one category.
 */
public class BookLoader extends PageLoader {

    public interface Listener{
        void onBookLoaded(String category, BookObject book);

        void onLoadFinished(String category, boolean success);
    }

    private Listener listener;
    private final List<BookObject> books;
    private int total;
    private String category;

    public BookLoader(Listener listener, String category){
        super(category);
        // PageLoader's constructor does not queue anything; this reset queues the first group's
        // tasks. books is assigned afterwards, which is fine because reset does not touch it.
        reset();
        this.listener = listener;
        this.category = category;
        this.books = new ArrayList<>();
        this.total = 0;
    }

    /**
     * Reuses the first existing book for which checkUpdateBookInfo accepts the raw data, and
     * otherwise appends a new one. It is synchronized on this loader so lookups and appends do not
     * interleave.
     */
    private synchronized BookObject findOrCreate(RawBook raw){
        for (BookObject book : books){
            if (book.checkUpdateBookInfo(raw)){
                return book;
            }
        }

        BookObject created = new BookObject(raw);
        books.add(created);
        return created;
    }

    @Override
    protected void onBookLoaded(RawBook book) {
        // Raw books that are not fully loaded are not reported and not added to the list.
        if (book.isFullLoaded()) {
            listener.onBookLoaded(category, findOrCreate(book));
        }
    }


    @Override
    protected void onListLoaded(List<RawBook> books) {
        // A page with books adds its count to total and reports success. A null or empty page
        // reports failure without changing total.
        if (books!=null && books.size() > 0){
            total += books.size();
            listener.onLoadFinished(category, true);
        }else {
            listener.onLoadFinished(category, false);
        }
    }


    public void restart(){
        reset();
        books.clear();
        total = 0;
    }

    public List<BookObject> getBooks() {
        return books;
    }

    public int getTotal(){
        return total;
    }

    public void loadMore(){
        // Zeroed so that total reflects only pages answered after this call.
        total = 0;
        if (!hasPending()) {
            advanceGroup();
        }
        loadBatch();
    }

    public boolean canLoadMore() {
        // More can be started only when pages remain and no search request is still running.
        return hasMore() && !hasInFlight();
    }

    public boolean isFinished(){
        return !hasMore() && !hasInFlight();
    }

    public boolean isLoadingBooks(){
        return hasInFlightBooks();
    }
}
