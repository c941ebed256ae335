// Stand-in for the app's in-house event library: listeners register by event id, and a post
// reaches every listener of that id on the posting thread.
package com.common.events.bus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private final Map<Integer, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public void post(int id, Object... args) {
        List<EventListener> list = listeners.get(id);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(id, args);
            }
        }
    }

    public void register(int id, EventListener listener) {
        List<EventListener> list = listeners.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(int id, EventListener listener) {
        List<EventListener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }
}
