/*
 * Connects a ChangeListener to ReaderLogger events for a fixed set of ids. subscribe registers the
 * forwarder under each id and unsubscribe removes it, so both must be called on the same instance.
 * Each event is re-posted through SendRequest.send, and the listener gets it only when that
 * request's callback runs.
 */
package com.norvarix.tigerreader.observer;

import com.common.events.bus.EventListener;
import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.requests.SendRequest;
import com.norvarix.tigerreader.logging.ReaderLogger;

class IdSubscription implements Subscription {

	private ChangeListener	listener;
	private int[]			ids;
	private EventListener	forwarder;

	IdSubscription(ChangeListener listener, int[] ids) {
		this.listener = listener;
		this.ids = ids;
		// One forwarder is reused for every id, so unsubscribe removes exactly what subscribe
		// added.
		forwarder = new EventForwarder();
	}

	@Override
	public void subscribe() {
		for (final int id : ids) {
			ReaderLogger.getInstance().addListener(id, forwarder);
		}
	}

	@Override
	public void unsubscribe() {
		for (final int id : ids) {
			ReaderLogger.getInstance().removeListener(id, forwarder);
		}
	}

	private class EventForwarder implements EventListener {

		@Override
		public void onEvent(final int eventId, final Object... params) {
			// Re-post the event as a request before handing it to the listener.
			new SendRequest(0, null, new MessageCallback() {
				@Override
				public void onMessage(int what, int arg1, int arg2, Object obj) {
					listener.onEvent(eventId, params);
				}
			}).send(0, 0);
		}

	}

}
