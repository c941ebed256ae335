/*
 * Process-wide logger built on an event bus: messages are posted under an integer type and
 * delivered to the listeners registered for that type.
 */
package com.norvarix.tigerreader.logging;

import com.common.events.bus.EventBus;
import com.common.events.bus.EventListener;

public class ReaderLogger extends EventBus {

    private static ReaderLogger instance;

    private ReaderLogger() {}

    /**
     * Creates the instance on first call; later calls return that same object.
     */
    public static ReaderLogger getInstance() {
        if (instance == null) {
            instance = new ReaderLogger();
        }
        return instance;
    }

    /**
     * The arguments are passed unchanged to the inherited post call, so only listeners registered
     * for messageType receive them.
     */
    public void log(int messageType, Object... args) {
        post(messageType, args);
    }

    public void addListener(int eventType, EventListener listener) {
        register(eventType, listener);
    }

    public void removeListener(int eventType, EventListener listener) {
        unregister(eventType, listener);
    }
}
