/*
 * Decides whether a bottom ad is due and records when one was shown.
 */
package com.norvarix.tigerreader.adpolicy;

public interface BottomAdTimer {

    boolean shouldShow();

    void markShown();
}
