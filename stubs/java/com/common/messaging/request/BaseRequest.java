// Stand-in for the app's in-house messaging library: a request carries what, data and the callback
// that com.base.handler.MessageHandler hands the message back to.
package com.common.messaging.request;

import com.common.messaging.MessageCallback;

public class BaseRequest implements com.base.handler.message.MessageCallback {

    private final int what;
    private final Object data;
    private final MessageCallback callback;

    public BaseRequest(int what, Object data, MessageCallback callback) {
        this.what = what;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public int getWhat() {
        return what;
    }

    public void deliver(int what, int arg1, int arg2) {
        callback.onMessage(what, arg1, arg2, data);
    }
}
