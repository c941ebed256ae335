// Stand-in for the app's in-house messaging library, which no registry serves: the callback that a
// delivered message or scheduled message is handed back to.
package com.common.messaging;

public interface MessageCallback {

    void onMessage(int what, int arg1, int arg2, Object obj);
}
