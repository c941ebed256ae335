/*
 * Started or stopped flag shared with the auto-refresh timer.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

interface AdState {

    boolean isStarted ();

    boolean isStopped ();

    void start ();

    void stop ();

}
