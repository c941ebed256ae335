// Stand-in for the app's in-house messaging library: a Handler that hands each message carrying a
// request back to that request's callback, with what, arg1, arg2 and the request's data.
package com.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.messaging.request.BaseRequest;

public class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof BaseRequest) {
            ((BaseRequest) msg.obj).deliver(msg.what, msg.arg1, msg.arg2);
        }
    }
}
