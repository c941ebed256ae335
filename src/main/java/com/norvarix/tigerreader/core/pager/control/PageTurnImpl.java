/*
 * Immutable turn event whose three flags all come from a single direction, so at most one of them
 * is true.
 */
package com.norvarix.tigerreader.core.pager.control;

class PageTurnImpl implements PageTurn {

    /**
     * LR_NORMAL makes isLeft, isRight and isInitial all false, and PageController then treats the
     * turn as a plain reload.
     */
    private TurnDirection direction;
    private int position;
    private TurnCommand update;

    PageTurnImpl(TurnDirection direction, int position, TurnCommand update) {
        this.direction = direction;
        this.position = position;
        this.update = update;
    }

    @Override
    public boolean isLeft() {
        return this.direction == TurnDirection.LR_LEFT;
    }

    @Override
    public boolean isRight() {
        return this.direction == TurnDirection.LR_RIGHT;
    }

    @Override
    public boolean isInitial() {
        return this.direction == TurnDirection.LR_INITIAL;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public TurnCommand getUpdate() {
        return update;
    }

}
