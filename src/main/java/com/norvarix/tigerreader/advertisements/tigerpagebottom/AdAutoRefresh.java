/*
 * Start and stop contract for a repeating ad tick, gated by a refresh condition.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

interface AdAutoRefresh {

    void start ();

    void stop ();

    interface AdRefreshCondition {

        boolean shouldRefresh ();

    }

}
