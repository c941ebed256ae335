/*
 * Creates the slide transition behind the Transition interface, passing all four arguments
 * unchanged; the views are measured as soon as it is built.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.transition;

import android.view.View;

public class TransitionFactory {

    public static Transition create(Transition.TransitionListener listener,
                                    View hiddenView,
                                    View topView,
                                    View bottomView) {
        return new SlideTransition(listener, hiddenView, topView, bottomView);
    }

}
