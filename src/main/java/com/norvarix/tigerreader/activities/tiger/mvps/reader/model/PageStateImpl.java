/*
 * Passes every call directly to a bottom-ad counter, so the remaining amount, what consume
 * subtracts and what reset restores are all decided there; this class keeps no count of its own.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.adpolicy.BottomAdCounter;

class PageStateImpl implements PageState {

    private BottomAdCounter bottomAdCounter;

    PageStateImpl(BottomAdCounter bottomAdCounter) {
        this.bottomAdCounter = bottomAdCounter;
    }

    @Override
    public boolean hasRemaining() {
        return bottomAdCounter.hasRemaining();
    }

    @Override
    public int getRemaining() {
        return bottomAdCounter.getRemaining();
    }

    @Override
    public void consume() {
        bottomAdCounter.consume();
    }

    @Override
    public void reset() {
        bottomAdCounter.reset();
    }

}
