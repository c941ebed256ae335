/*
 * Runs start-up work through a lazily created singleton, with no locking, so it is meant to be
 * called from the main thread only.
 */
package com.norvarix.tigerreader.utils;

import android.app.Application;

import com.norvarix.tigerreader.bookshelf.BookShelf;

/**
 * Start-up work run once from TigerApplication.onCreate, on the main thread, after the message
 * handlers exist.
 */
public class AppBootstrap {
    private static AppBootstrap instance;

    public static AppBootstrap getInstance() {
        if (instance == null) {
            instance = new AppBootstrap();
        }
        return instance;
    }

    /**
     * Builds the shelf from the stored books on the main thread, which also starts a chapter-list
     * load for each of them.
     */
    public void init(Application application) {
        // Called only for its side effect: the first getInstance call creates the shelf, and later
        // calls create nothing new.
        BookShelf.getInstance();
    }
}
