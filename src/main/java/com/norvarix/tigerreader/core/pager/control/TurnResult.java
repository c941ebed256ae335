/*
 * Carries whether a page load should be delivered to the pager.
 */
package com.norvarix.tigerreader.core.pager.control;

interface TurnResult {
    void setTurned(boolean turned);
    boolean isTurned();
}
