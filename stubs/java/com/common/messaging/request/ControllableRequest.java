// Stand-in for the app's in-house messaging library: the request type that ControlRequest extends.
package com.common.messaging.request;

import com.common.messaging.MessageCallback;

public class ControllableRequest extends BaseRequest {

    public ControllableRequest(int what, Object data, MessageCallback callback) {
        super(what, data, callback);
    }
}
