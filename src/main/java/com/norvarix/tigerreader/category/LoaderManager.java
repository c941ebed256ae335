/*
 * Owns one BookLoader per category and is the listener for all of them. It turns their callbacks
 * into ControlRequests sent to a single MessageCallback with the event codes given at
 * construction. When a page fails and the current round has listed no books, it starts the next
 * batch itself.
 */
package com.norvarix.tigerreader.category;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.models.BookObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderManager implements BookLoader.Listener {

    /**
     * The -1 defaults are always replaced by the constructor's arguments.
     */
    private int listEvent = -1;
    private int bookEvent = -1;
    private int finishEvent = -1;
    private MessageCallback eventTarget;
    private Map<String, BookLoader> loaders;

    public LoaderManager(MessageCallback callback, List<String> categories,
                         int listEvent, int bookEvent, int finishEvent){
        this.eventTarget = callback;
        this.listEvent = listEvent;
        this.bookEvent = bookEvent;
        this.finishEvent = finishEvent;
        loaders = new HashMap<>();
        for(String category : categories){
            loaders.put(category, new BookLoader(this, category));
        }
    }

    public void resetCategory(String category){
        BookLoader loader = loaders.get(category);
        if(null != loader){
            loader.restart();
        }
    }

    @Override
    public void onBookLoaded(String category, BookObject book) {
        BookLoader loader = loaders.get(category);
        // The finished flag is sampled when each book arrives, so it can be false for a book that
        // is among the last ones.
        new ControlRequest(bookEvent, new Object[]{category, loader.isFinished(), book}, eventTarget).send(0, 0);
    }

    @Override
    public void onLoadFinished(String category, boolean success) {
        BookLoader loader = loaders.get(category);
        if (!success) {
            // The list event is sent the same way for success and failure, carrying only the
            // category.
            new ControlRequest(listEvent, new Object[]{category}, eventTarget).send(0, 0);

        } else {
            new ControlRequest(listEvent, new Object[]{category}, eventTarget).send(0, 0);
        }

        // A failed page in a round that listed nothing restarts loading while work remains. For
        // example, if every page of a group comes back empty, total stays 0 and loadMore moves on
        // to the next group once no search is running.
        if(!success
                && loader.getTotal() == 0
                && loader.canLoadMore()) {
            //there is empty list, and can load more now, just load it
            loader.loadMore();
        }

        // Checked after any continuation, so finishing is reported only once no urls are queued,
        // no later group exists and no search is running.
        if (loader.isFinished()) {
            new ControlRequest(finishEvent, category, eventTarget).send(0, 0);
        }
    }

    public void loadCategory(String category){
        BookLoader loader = loaders.get(category);
        if(null != loader) {
            loader.loadMore();
        }
    }

    public List<BookObject> getBooks(String category){
        BookLoader loader = loaders.get(category);
        // Unknown categories give null here, true from isFinished and false from isLoadingBooks.
        return (null!=loader) ? loader.getBooks() : null;
    }

    public boolean isFinished(String category){
        BookLoader loader = loaders.get(category);
        return null!=loader ? loader.isFinished() : true;
    }

    public boolean isLoadingBooks(String category){
        BookLoader loader = loaders.get(category);
        return null!=loader ? loader.isLoadingBooks() : false;
    }
}
