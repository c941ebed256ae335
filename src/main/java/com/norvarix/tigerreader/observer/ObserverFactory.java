/*
 * Returns a Subscription that relays events for the targets to the listener.
 */
package com.norvarix.tigerreader.observer;

public class ObserverFactory {

	public static Subscription create(ChangeListener listener, int[] targets) {
		return new IdSubscription(listener, targets);
	}

}
