/*
 * Queues page turns in order and dispatches them to one listener, holding them back while paused
 * is false.
 */
package com.norvarix.tigerreader.core.pager.control;

import java.util.LinkedList;

class TurnQueueImpl implements TurnQueue {

    private LinkedList<PageTurn> queue;
    private boolean paused;
    private boolean pending;
    private TurnListener listener;

    TurnQueueImpl(TurnListener listener) {
        this.listener = listener;
        // Starts true, so turns flush at once before any scroll; PageController sets it to true
        // only when the ViewPager is idle.
        this.paused = true;
        this.pending = false;
        this.queue = new LinkedList<>();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void enqueue(PageTurn pageControl) {
        queue.offer(pageControl);
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;

        // A flush asked for while scrolling is replayed as soon as paused turns true again.
        if (this.paused && this.pending) {
            this.pending = false;
            this.flush();
        }
    }

    @Override
    public void flush() {
        if (this.paused) {
            PageTurn pageControl = queue.poll();

            while (pageControl != null) {
                listener.onTurn(pageControl);
                pageControl = queue.poll();
            }
        } else {
            this.pending = true;
        }
    }

}
