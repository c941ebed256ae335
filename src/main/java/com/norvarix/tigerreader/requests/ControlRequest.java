package com.norvarix.tigerreader.requests;

import com.common.messaging.MessageCallback;
import com.common.messaging.request.ControllableRequest;
import com.norvarix.tigerreader.TigerApplication;

/**
 * Routes like SendRequest, and adds pause, resume and stop, each forwarding index and pause to a
 * different application call.
 */
public class ControlRequest extends ControllableRequest {

	public ControlRequest(int what, Object data, MessageCallback callback) {
		super(what, data, callback);
	}

	public void send(int index, int pause) {
		TigerApplication.getInstance().sendToMain(this, index, pause);
	}

	public void sendDelayed(int index, int pause, long severalMilliseconds) {
		TigerApplication.getInstance().sendToMainDelayed(this, index, pause, severalMilliseconds);
	}

	public void pause(int index, int pause) {
		TigerApplication.getInstance().sendToBackground(this, index, pause);
	}

	public void resume(int index, int pause) {
		TigerApplication.getInstance().sendToLazy(this, index, pause);
	}

	public void stop(int index, int pause) {
		TigerApplication.getInstance().sendToProgress(this, index, pause);
	}

}
