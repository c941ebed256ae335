/*
 * Keeps the status in one enum field that starts as STOPPED; start and stop overwrite it, so
 * repeated calls leave the same value.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

class AdStateHolder implements AdState {

    private enum AdStatus {
        STARTED, PAUSED, STOPPED
    }

    private AdStatus state = AdStatus.STOPPED;

    @Override
    public boolean isStarted() {
        return AdStatus.STARTED == state;
    }

    @Override
    public boolean isStopped() {
        return AdStatus.STOPPED == state;
    }

    @Override
    public void start() {
        state = AdStatus.STARTED;
    }

    @Override
    public void stop() {
        state = AdStatus.STOPPED;
    }
}
