/*
 * Moves the pager one page forward or back.
 */
package com.norvarix.tigerreader.core.pager.control;

interface PagerNav {
    void next();
    void previous();
}
