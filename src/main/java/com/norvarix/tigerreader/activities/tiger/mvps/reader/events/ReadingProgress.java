/*
 * Wraps one int value, fixed at construction, with a getter and no setter.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.events;

public class ReadingProgress {

    private int value;

    public ReadingProgress(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
