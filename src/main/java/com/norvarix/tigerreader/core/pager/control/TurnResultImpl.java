/*
 * Mutable flag that stays false until PageLoaderImpl sets it because the center slot is filled.
 */
package com.norvarix.tigerreader.core.pager.control;

class TurnResultImpl implements TurnResult {

    private boolean turned;

    TurnResultImpl() {
        this.turned = false;
    }

    @Override
    public void setTurned(boolean turned) {
        this.turned = turned;
    }

    @Override
    public boolean isTurned() {
        return turned;
    }

}
