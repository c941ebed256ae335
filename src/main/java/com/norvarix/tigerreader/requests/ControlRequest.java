package com.norvarix.tigerreader.requests;

import com.common.messaging.MessageCallback;
import com.common.messaging.request.ControllableRequest;
import com.norvarix.tigerreader.TigerApplication;

/**
 * Routes like SendRequest, and adds sendToBackground, sendToLazy and sendToProgress, each
 * forwarding arg1 and arg2 to the application call of the same name.
 */
public class ControlRequest extends ControllableRequest {

	public ControlRequest(int what, Object data, MessageCallback callback) {
		super(what, data, callback);
	}

	public void send(int arg1, int arg2) {
		TigerApplication.getInstance().sendToMain(this, arg1, arg2);
	}

	public void sendDelayed(int arg1, int arg2, long delayMillis) {
		TigerApplication.getInstance().sendToMainDelayed(this, arg1, arg2, delayMillis);
	}

	public void sendToBackground(int arg1, int arg2) {
		TigerApplication.getInstance().sendToBackground(this, arg1, arg2);
	}

	public void sendToLazy(int arg1, int arg2) {
		TigerApplication.getInstance().sendToLazy(this, arg1, arg2);
	}

	public void sendToProgress(int arg1, int arg2) {
		TigerApplication.getInstance().sendToProgress(this, arg1, arg2);
	}

}
