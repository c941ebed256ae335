/*
 * Counts down a remaining amount that callers check, consume and reset.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

public interface PageState {

    boolean hasRemaining();

    int getRemaining();

    void consume();

    void reset();
}
