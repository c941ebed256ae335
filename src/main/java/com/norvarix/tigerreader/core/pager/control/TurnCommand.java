/*
 * A chapter-index change: how to move the index and by how much.
 */
package com.norvarix.tigerreader.core.pager.control;

interface TurnCommand {
    TurnType getDirection();
    int getPosition();
}
