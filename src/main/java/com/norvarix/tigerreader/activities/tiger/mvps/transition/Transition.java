/*
 * Shows or hides something, with a listener told of each show and hide.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.transition;

public interface Transition {

    void show();

    void hide(boolean animate);

    interface TransitionListener {

        void onShown();

        void onHidden();

    }

}
