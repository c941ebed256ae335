/*
 * Builds the four kinds of page turn that PageController queues.
 */
package com.norvarix.tigerreader.core.pager.control;

interface TurnFactory {
    PageTurn createNormal();
    PageTurn createInitial(int position);
    PageTurn createForward();
    PageTurn createBackward();
}
