/*
 * Callbacks for reader events, one method per event, each given a typed event object that
 * EventDispatcher builds from the raw code and arguments. The three events without data still
 * receive a new empty object rather than null.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.dispatch;

import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.BookPosition;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.Count;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyHolder;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyResult;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.EmptyState;
import com.norvarix.tigerreader.activities.tiger.mvps.reader.events.ReadingProgress;

public interface EventListener {
    void onSourceAdded(EmptyHolder emptyHolder);
    void onChapterCount(ReadingProgress progress);
    void onListEmpty(EmptyState state);
    void onContentFailed(BookPosition position);
    void onContentLoaded(Count count);
    void onChaptersAppended(EmptyResult result);
}
