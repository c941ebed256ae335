package com.norvarix.tigerreader.core.pager.control;

/**
 * FIFO of page turns whose dispatch on flush depends on the paused flag.
 */
interface TurnQueue {
    void clear();
    void setPaused(boolean paused);
    void enqueue(PageTurn pageControl);
    void flush();
}
