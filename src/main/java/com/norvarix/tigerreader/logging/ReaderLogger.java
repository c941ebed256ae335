package com.norvarix.tigerreader.logging;

import com.b.a.a.a_2;
import com.b.a.a.b;

public class ReaderLogger extends a_2 {

    private static ReaderLogger instance;

    private ReaderLogger() {}

    /**
     * One shared instance, created on the first call and returned on every later call.
     */
    public static ReaderLogger getInstance() {
        if (instance == null) {
            instance = new ReaderLogger();
        }
        return instance;
    }

    public void log(int messageType, Object... args) {
        a(messageType, args);
    }

    public void logEvent(int eventType, b listener) {
        a(eventType, listener);
    }

    public void logEntry(int entryType, b listener) {
        b(entryType, listener);
    }
}
