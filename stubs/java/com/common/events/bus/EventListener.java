// Stand-in for the app's in-house event library: receives the events posted under an id.
package com.common.events.bus;

public interface EventListener {

    void onEvent(int id, Object... args);
}
