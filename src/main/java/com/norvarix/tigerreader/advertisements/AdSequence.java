/*
 * Issues increasing ad ids process-wide under a lock, so concurrent callers never share one; the
 * first is 1001.
 */
package com.norvarix.tigerreader.advertisements;

public class AdSequence {

    private final static Object lock = new Object();
    private static int counter = 1000;

    public static int nextId () {
        synchronized (lock) {
            counter++;
            return counter;
        }
    }

}
