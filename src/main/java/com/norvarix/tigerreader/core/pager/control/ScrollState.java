/*
 * Holds the selected pager position and reports moves when it changes.
 */
package com.norvarix.tigerreader.core.pager.control;

interface ScrollState {
    int getPosition();
    void setPosition(int position);
}
