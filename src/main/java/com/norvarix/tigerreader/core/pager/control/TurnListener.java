/*
 * Receives each page turn that the turn queue dispatches.
 */
package com.norvarix.tigerreader.core.pager.control;

interface TurnListener {
    void onTurn(PageTurn pageTurn);
}
