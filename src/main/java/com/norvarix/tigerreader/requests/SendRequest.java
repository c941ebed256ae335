package com.norvarix.tigerreader.requests;

import com.common.messaging.MessageCallback;
import com.common.messaging.request.BaseRequest;
import com.norvarix.tigerreader.TigerApplication;

/**
 * Each method hands this request and the same index and pause to the application; only the
 * application call differs.
 */
public class SendRequest extends BaseRequest {

	public SendRequest(int what, Object data, MessageCallback callback) {
		super(what, data, callback);
	}

	public void send(int index, int pause) {
		TigerApplication.getInstance().sendToMain(this, index, pause);
	}

	/**
	 * severalMilliseconds is passed on unchanged as the delay.
	 */
	public void sendDelayed(int index, int pause, long severalMilliseconds) {
		TigerApplication.getInstance().sendToMainDelayed(this, index, pause,
				severalMilliseconds);
	}

	public void cancel(int index, int pause) {
		TigerApplication.getInstance().sendToLazy(this, index, pause);
	}

	public void cancelDelayed(int index, int pause, long severalMilliseconds) {
		TigerApplication.getInstance().sendToBackgroundDelayed(this, index, pause, severalMilliseconds);
	}

}
