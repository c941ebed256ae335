/*
 * Receives forward, backward and settle callbacks from a scroll state.
 */
package com.norvarix.tigerreader.core.pager.control;

interface ScrollListener {
    void onSettled();
    void onForward(int position);
    void onBackward(int position);
}
