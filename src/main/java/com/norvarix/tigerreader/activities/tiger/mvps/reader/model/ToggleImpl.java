/*
 * Delegates both calls to a bottom-ad timer, so the show decision and what markShown records are
 * decided there, not here.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.adpolicy.BottomAdTimer;

class ToggleImpl implements Toggle {

    private BottomAdTimer bottomAdTimer;

    ToggleImpl(BottomAdTimer bottomAdTimer) {
        this.bottomAdTimer = bottomAdTimer;
    }

    @Override
    public boolean shouldShow() {
        return bottomAdTimer.shouldShow();
    }

    @Override
    public void markShown() {
        bottomAdTimer.markShown();
    }

}
