/*
 * One queued pager turn: its direction flags, target position and chapter-index command.
 */
package com.norvarix.tigerreader.core.pager.control;

interface PageTurn {
    boolean isLeft();
    boolean isRight();
    boolean isInitial();
    int getPosition();
    TurnCommand getUpdate();
}
