/*
 * A running count that can be raised by one or reset to zero.
 */
package com.norvarix.tigerreader.adpolicy;

public interface NoClickAdCounter {
    int getCount();

    void increment();

    void reset();
}
