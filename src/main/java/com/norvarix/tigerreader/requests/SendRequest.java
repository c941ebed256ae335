package com.norvarix.tigerreader.requests;

import com.common.messaging.MessageCallback;
import com.common.messaging.request.BaseRequest;
import com.norvarix.tigerreader.TigerApplication;

/**
 * Each method hands this request and the same arg1 and arg2 to the application; only the
 * application call differs.
 */
public class SendRequest extends BaseRequest {

	public SendRequest(int what, Object data, MessageCallback callback) {
		super(what, data, callback);
	}

	public void send(int arg1, int arg2) {
		TigerApplication.getInstance().sendToMain(this, arg1, arg2);
	}

	/**
	 * delayMillis is passed on unchanged as the delay.
	 */
	public void sendDelayed(int arg1, int arg2, long delayMillis) {
		TigerApplication.getInstance().sendToMainDelayed(this, arg1, arg2,
				delayMillis);
	}

	public void sendToLazy(int arg1, int arg2) {
		TigerApplication.getInstance().sendToLazy(this, arg1, arg2);
	}

	public void sendToBackgroundDelayed(int arg1, int arg2, long delayMillis) {
		TigerApplication.getInstance().sendToBackgroundDelayed(this, arg1, arg2, delayMillis);
	}

}
