/*
 * Reports whether the reader's brightness is set by the app and, if so, how bright.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

public interface LuminositySetting {

    /**
     * True when brightness is set by the app rather than following the system.
     */
    boolean isManual();

    float getLuminosity();

}
