/*
 * Starts and stops delivery of events to a listener; ObserverFactory.create returns one.
 */
package com.norvarix.tigerreader.observer;

public interface Subscription {

	public void subscribe();

	public void unsubscribe();

}
