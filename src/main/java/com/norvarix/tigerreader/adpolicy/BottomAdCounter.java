/*
 * Tracks how many bottom ads remain; consume uses one, and reset restores the budget.
 */
package com.norvarix.tigerreader.adpolicy;

public interface BottomAdCounter {
    boolean hasRemaining();

    int getRemaining();

    void consume();

    void reset();
}
