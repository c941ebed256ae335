/*
 * Asks whether something should show and records that it was shown.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

public interface Toggle {

    boolean shouldShow();

    void markShown();

}
