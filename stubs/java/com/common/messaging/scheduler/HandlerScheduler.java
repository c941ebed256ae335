// Stand-in for the app's in-house messaging library: runs a callback after a delay on a handler's
// thread. removeMessages touches only this scheduler's own messages, since several schedulers share
// one handler and the same what.
package com.common.messaging.scheduler;

import android.os.SystemClock;

import com.base.handler.MessageHandler;
import com.common.messaging.MessageCallback;

import java.util.HashMap;
import java.util.Map;

public class HandlerScheduler implements Scheduler {

    private final MessageHandler handler;
    private final MessageCallback callback;
    private final Map<Integer, Object> tokens = new HashMap<>();

    public HandlerScheduler(MessageHandler handler, MessageCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    private synchronized Object token(int what) {
        Object token = tokens.get(what);
        if (token == null) {
            token = new Object();
            tokens.put(what, token);
        }
        return token;
    }

    @Override
    public void sendMessageDelayed(final int what, final int arg1, final int arg2, final Object obj, long delayMillis) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(what, arg1, arg2, obj);
            }
        }, token(what), SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    public void removeMessages(int what) {
        handler.removeCallbacksAndMessages(token(what));
    }
}
