/*
 * Immutable pair of turn type and amount; PageController adds or subtracts the amount for
 * INCREMENT and DECREMENT and ignores it otherwise.
 */
package com.norvarix.tigerreader.core.pager.control;

class TurnCommandImpl implements TurnCommand {

    private TurnType direction;
    private int position;

    public TurnCommandImpl(TurnType direction, int position) {
        this.direction = direction;
        this.position = position;
    }

    @Override
    public TurnType getDirection() {
        return direction;
    }

    @Override
    public int getPosition() {
        return position;
    }

}
