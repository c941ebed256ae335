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

/**
 * Turns integer event codes into typed calls on one EventListener. Codes that match no branch are
 * ignored, and the fixed argument layout for each code is read straight from args.
 */
public class EventDispatcher implements ChangeListener {
    private EventListener listener;

    public EventDispatcher(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, Object... args) {
        if (event == EventType.JUMP_TO_PAGE) {
            // JUMP_TO_PAGE needs args[0] to be an Integer. Anything else fails on the cast, and an
            // empty args array fails on the index.
            int pageNo = (int) args[0];
            ReadingProgress progress = new ReadingProgress(pageNo);
            listener.onJumpToPage(progress);
        } else if (event == EventType.RESET_FONT_SIZE) {
            EmptyState state = new EmptyState();
            listener.onResetFontSize(state);
        } else if (event == EventType.SET_BACKGROUND_COLOR) {
            int color = (int) args[0];
            Count count = new Count(color);
            listener.onSetBackgroundColor(count);
        } else if (event == EventType.OPEN_BOOK) {
            // For OPEN_BOOK the order is book first, then page number.
            BookObject book = (BookObject) args[0];
            int pageNo = (int) args[1];
            BookPosition position = new BookPosition(book, pageNo);
            listener.onOpenBook(position);
        } else if (event == EventType.REFRESH_VIEW) {
            // Events without arguments still pass a fresh empty object, so every listener method
            // has one parameter.
            EmptyResult result = new EmptyResult();
            listener.onRefreshView(result);
        } else if (event == EventType.SAVE_SETTINGS) {
            EmptyHolder holder = new EmptyHolder();
            listener.onSaveSettings(holder);
        }
    }
}
