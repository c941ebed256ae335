/*
 * Wraps a single int set at construction and readable through getValue.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.events;

public class Count {

    private int value;

    public Count(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
