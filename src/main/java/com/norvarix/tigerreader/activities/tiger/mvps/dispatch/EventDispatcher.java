/*
 * Turns raw change notifications, an int event code plus untyped arguments, into typed calls on
 * one EventListener. onEvent checks the code against the EventType constants in turn, unpacks the
 * arguments each event expects into a small event object, and forwards it. Codes that match no
 * branch are dropped silently.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.dispatch;

import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.BookPosition;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.Count;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyHolder;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyResult;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyState;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.ReadingProgress;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.observer.ChangeListener;

public class EventDispatcher implements ChangeListener {
    /**
     * Set once in the constructor and never checked for null, so a null listener fails on the
     * first recognised event.
     */
    private EventListener listener;

    public EventDispatcher(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, Object... args) {
        if (event == EventType.CHAPTER_COUNT) {
            // CHAPTER_COUNT needs args[0] to be an Integer. Anything else fails on the cast, and an
            // empty args array fails on the index.
            int chapterCount = (int) args[0];
            ReadingProgress progress = new ReadingProgress(chapterCount);
            listener.onChapterCount(progress);
        } else if (event == EventType.LIST_EMPTY) {
            // This branch and the CHAPTERS_APPENDED and SOURCE_ADDED branches ignore args entirely
            // and send a new empty object on every call.
            EmptyState state = new EmptyState();
            listener.onListEmpty(state);
        } else if (event == EventType.CONTENT_LOADED) {
            // CONTENT_LOADED expects args[0] to be the chapter index as an Integer, and a null
            // there fails when unboxed.
            int chapterIndex = (int) args[0];
            Count count = new Count(chapterIndex);
            listener.onContentLoaded(count);
        } else if (event == EventType.CONTENT_FAILED) {
            // For CONTENT_FAILED the order is book first, then chapter index.
            BookObject book = (BookObject) args[0];
            int chapterIndex = (int) args[1];
            BookPosition position = new BookPosition(book, chapterIndex);
            listener.onContentFailed(position);
        } else if (event == EventType.CHAPTERS_APPENDED) {
            EmptyResult result = new EmptyResult();
            listener.onChaptersAppended(result);
        } else if (event == EventType.SOURCE_ADDED) {
            EmptyHolder holder = new EmptyHolder();
            listener.onSourceAdded(holder);
        }
    }
}
