/*
 * Base of the background loading tasks. A task registers with TaskManager, runs load() on a pool
 * thread and hands the value to onResult. If delayMillis is set and load() outlasts it, a timer
 * message on the background handler cancels and interrupts the task and calls onFinished instead.
 * Whichever path first removes the task from TaskManager wins, so at most one of onResult and
 * onFinished runs per scheduling.
 */
package com.norvarix.tigerreader.dataRaw.task;

import com.common.messaging.MessageCallback;
import com.common.messaging.scheduler.HandlerScheduler;
import com.common.messaging.scheduler.Scheduler;
import com.norvarix.tigerreader.TigerApplication;

public abstract class BaseTask implements MessageCallback, Runnable {
    private Scheduler handler;
    protected String sourceName;
    /**
     * Unique per task, taken from TaskManager's counter at construction; cancelTask finds the task
     * by this id.
     */
    protected int taskId = TaskManager.getInstance().nextId();
    protected int delayMillis = 0;

    public BaseTask(String sourceName) {
        this.sourceName = sourceName;
        this.handler = new HandlerScheduler(TigerApplication.getInstance().getBackgroundHandler(), this);
    }

    public abstract Object load();
    /**
     * Sets the timeout, then registers the task before submitting it, so that run() and the
     * timeout can already find it by id.
     */
    public void schedule(int delayMillis, int delayType) {
        this.delayMillis = delayMillis;
        TaskManager.getInstance().addTask(this);
        TaskManager.getInstance().execute(this, delayType);
    }

    public abstract void onResult(Object result);
    public abstract void onFinished();

    public void start() {
        schedule(10*1000, 1);
    }

    public int getTaskId() {
        return taskId;
    }

    // run in worker thread
    public void run() {
        // A zero timeout posts no timer, so load() runs without a limit and only onResult can
        // follow.
        if (delayMillis > 0) {
            handler.sendMessageDelayed(0x00000001, 0, 0, null, delayMillis);
        }
        Object ret = load();
        // Drops the pending timer once load() returns; the cancelTask check below still covers a
        // timer that has already fired.
        handler.removeMessages(0x00000001);
        if (TaskManager.getInstance().cancelTask(getTaskId(), false) != null) {
            onResult(ret);
        }
    }

    @Override
    public void onMessage(int message, int arg1, int arg2, Object param) {
        switch (message) {
            case 0x00000001:
                // Interrupts the worker still inside load(); onFinished then reports the timeout,
                // unless the result removed the task first.
                if (TaskManager.getInstance().cancelTask(getTaskId(), true) != null) {
                    onFinished();
                }
                break;
        }
    }
}
