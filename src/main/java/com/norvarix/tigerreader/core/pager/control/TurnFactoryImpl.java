/*
 * Builds page turns paired with their chapter-index commands.
 */
package com.norvarix.tigerreader.core.pager.control;

class TurnFactoryImpl implements TurnFactory {

    @Override
    public PageTurn createNormal() {
        // Normal and initial turns carry NOT_UPDATE, so handleTurnCommand leaves the chapter index
        // as is; only the initial turn keeps a position, which later becomes the selected page.
        return PagerFactory.createTurnEvent(TurnDirection.LR_NORMAL, 0,
                PagerFactory.createTurnCommand(TurnType.NOT_UPDATE, 0));
    }

    @Override
    public PageTurn createInitial(int position) {
        return PagerFactory.createTurnEvent(TurnDirection.LR_INITIAL, position,
                PagerFactory.createTurnCommand(TurnType.NOT_UPDATE, 0));
    }

    @Override
    public PageTurn createForward() {
        // Forward and backward move the chapter index by exactly one, so chapter 5 becomes 6 or 4.
        return PagerFactory.createTurnEvent(TurnDirection.LR_RIGHT, 0,
                PagerFactory.createTurnCommand(TurnType.INCREMENT, 1));
    }

    @Override
    public PageTurn createBackward() {
        return PagerFactory.createTurnEvent(TurnDirection.LR_LEFT, 0,
                PagerFactory.createTurnCommand(TurnType.DECREMENT, 1));
    }


}
