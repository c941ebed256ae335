/*
 * Tracks the selected pager position and reports each change to a listener.
 */
package com.norvarix.tigerreader.core.pager.control;

class ScrollStateImpl implements ScrollState {

    private ScrollListener scrollListener;
    private int position;

    ScrollStateImpl(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        this.position = 0;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int newPosition) {
        // Starting from 3, setPosition(4) calls onForward(4), while setPosition(3) calls neither;
        // the field updates afterwards, so getPosition inside those callbacks still returns 3.
        if (newPosition > this.position) {
            scrollListener.onForward(newPosition);
        } else if (newPosition < this.position) {
            scrollListener.onBackward(newPosition);
        }

        this.position = newPosition;
        scrollListener.onSettled();
    }

}
