/*
 * Receives an event id and its parameters, relayed by a Subscription.
 */
package com.norvarix.tigerreader.observer;

public interface ChangeListener {

	public void onEvent(int eventId, Object... params);

}
