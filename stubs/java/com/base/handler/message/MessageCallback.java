// Stand-in for the app's in-house messaging library: the request side of a message. Its getWhat()
// becomes the message's what; the request itself rides as the message's obj.
package com.base.handler.message;

public interface MessageCallback {

    int getWhat();
}
