/*
 * Ways a turn command changes the chapter index; PageController acts only on INCREMENT and
 * DECREMENT.
 */
package com.norvarix.tigerreader.core.pager.control;

enum TurnType {
    NOT_UPDATE,
    UPDATE_TO,
    INCREMENT,
    DECREMENT
}
