/*
 * Kinds of page turn; PageTurnImpl maps each one to its direction flags.
 */
package com.norvarix.tigerreader.core.pager.control;

enum TurnDirection {
    LR_LEFT,
    LR_RIGHT,
    LR_INITIAL,
    LR_NORMAL
}
