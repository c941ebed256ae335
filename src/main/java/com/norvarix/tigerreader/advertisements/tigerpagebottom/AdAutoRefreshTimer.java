/*
 * Drives a one-second tick on the main thread's handler: start schedules a single delayed message,
 * and each delivered message asks the condition whether to continue and, if so, schedules the
 * next. The state holder records whether ticking is started, so a message handled after stop does
 * not reschedule. The condition does the per-tick work itself; the timer only decides whether to
 * keep going.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.common.messaging.scheduler.Scheduler;
import com.norvarix.tigerreader.TigerApplication;

class AdAutoRefreshTimer implements AdAutoRefresh {

    private static final int DECREMENT_REQUEST = 1;
    private static final long COUNTER_INTERVAL = 1000L;

    private AdRefreshCondition condition;
    private AdState state;
    private Scheduler timer;

    AdAutoRefreshTimer (AdRefreshCondition condition) {
        this.condition = condition;
        this.state = AdComponentFactory.createStateHolder();

        timer = new HandlerScheduler(TigerApplication.getInstance().getMainHandler(), callback);
    }

    private void scheduleRefresh () {
        timer.sendMessageDelayed(DECREMENT_REQUEST, 0, 0, null, COUNTER_INTERVAL);
    }

    private void cancelRefresh () {
        timer.removeMessages(DECREMENT_REQUEST);
    }

    @Override
    public void start() {
        // Only a stopped timer schedules, so a second start while running does not queue a second
        // message chain.
        if (state.isStopped()) {
            state.start();
            scheduleRefresh();
        }
    }

    @Override
    public void stop() {
        // Clearing the state blocks rescheduling from a tick already being handled, and
        // removeMessages drops the one still queued.
        state.stop();
        cancelRefresh();
    }

    private MessageCallback callback = new MessageCallback() {

        @Override
        public void onMessage(int code, int arg1, int arg2, Object object) {
            switch (code) {
                case DECREMENT_REQUEST:
                    // keeps ticking while the condition allows it and the timer was not stopped
                    if (condition.shouldRefresh() && state.isStarted()) {
                        scheduleRefresh();
                    }
                    break;
                default:
                    break;
            }
        }

    };

}
