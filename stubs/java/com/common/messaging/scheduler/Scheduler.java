// Stand-in for the app's in-house messaging library: delayed messages to one callback.
package com.common.messaging.scheduler;

public interface Scheduler {

    void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis);

    void removeMessages(int what);
}
