/*
 * Routes per-rank calls to one SiteBookLoader per rank key and turns the loaders' callbacks into
 * messages for a MessageCallback handler, using the three codes its creator supplies. A book with
 * full details goes out as the book code, every list response as the start code, and the refresh
 * code follows once the loader has no sites left and no list request running. When a list comes
 * back empty while the loader still has no books, the dispatcher starts the next load itself.
 */
package com.norvarix.tigerreader.fetch.rank;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.models.BookObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoaderDispatcher implements SiteBookLoader.LoaderCallback {
    // ///////////////////////////////////////////////////////////////////////////////
    // Definitions
    // ///////////////////////////////////////////////////////////////////////////////

    private Map<String, SiteBookLoader> loaders;
    private MessageCallback handler;
    private int startMessage = -1;  // 每次晒书列表加载完毕
    private int bookMessage = -1;   // 单本书籍详情加载完毕
    private int refreshMessage = -1; // 全部站点，晒书列表加载完毕

    // ///////////////////////////////////////////////////////////////////////////////
    // User Interface
    // ///////////////////////////////////////////////////////////////////////////////

    public LoaderDispatcher(MessageCallback handler, List<String> rankKeys,
                            int startMessage, int bookMessage, int refreshMessage) {
        this.handler = handler;
        this.startMessage = startMessage;
        this.bookMessage = bookMessage;
        this.refreshMessage = refreshMessage;
        this.loaders = new HashMap<>();
        for (String key : rankKeys) {
            this.loaders.put(key, new SiteBookLoader(this, key));
        }
    }

    public void reset(String key) {
        SiteBookLoader loader = this.loaders.get(key);
        if (loader != null) {
            loader.reset();
        }
    }

    public void loadNextPage(String key) {
        SiteBookLoader loader = this.loaders.get(key);
        if (loader != null) {
            loader.loadMore();
        }
    }

    public List<BookObject> getBooks(String key) {
        SiteBookLoader loader = this.loaders.get(key);
        return loader != null ? loader.getBooks() : null;
    }

    /**
     * An unknown key counts as finished here and as idle below, so callers polling such a key stop
     * waiting; getBooks above returns null for it.
     */
    public boolean isFinished(String key) {
        SiteBookLoader loader = this.loaders.get(key);
        return loader != null ? loader.isFinished() : true;
    }

    public boolean isIdle(String key) {
        SiteBookLoader loader = this.loaders.get(key);
        return loader != null ? !loader.isLoadingBooks() : true;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Callbacks
    // ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBookLoaded(String key, BookObject book) {
        SiteBookLoader loader = this.loaders.get(key);
        // The handler unpacks the array in this order: key, finished flag, book. The finished flag
        // is read fresh as each book arrives.
        new ControlRequest(bookMessage, 
                           new Object[] { key, loader.isFinished(), book },
                           handler).send(0, 0);
    }

    @Override
    public void onListLoaded(String key, boolean hasNewBook) {
        SiteBookLoader loader = this.loaders.get(key);
        if (hasNewBook) {
            new ControlRequest(startMessage,
                               new Object[] { key },
                               handler).send(0, 0);
        }
        else {
            new ControlRequest(startMessage,
                               new Object[] { key },
                               handler).send(0, 0);
        }

        // Continues automatically only when three things hold: nothing new arrived, the loader
        // still holds no books, and it has more sites with no list request running. Without this,
        // a rank whose first responses are all empty would stay blank until the caller asked
        // again.
        if (!hasNewBook && loader.getBooks().size() == 0 && loader.canLoadMore()) {
            loader.loadMore();
        }
        // Unlike the other two messages, the refresh message carries the bare key string rather
        // than an array.
        if (loader.isFinished()) {
            new ControlRequest(refreshMessage,
                               key,
                               handler).send(0, 0);
        }
    }
}
