/*
 * Lists the ways the source dialog can open and maps each to a header message and a retry flag;
 * STANDARD is the fallback in both switches.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import android.content.Context;

import com.norvarix.tigerreader.R;

public enum ErrorType {

    STANDARD,
    SOURCE_ERROR,
    NETWORK_ERROR;

    /**
     * STANDARD keeps the initial choose_differen_source string, and the two error kinds replace
     * it.
     */
    public String getMessage(Context context) {
        String message = context.getString(R.string.choose_differen_source);
        switch (this) {
            case SOURCE_ERROR:
                message = context.getString(R.string.re_try_new_source);
                break;
            case NETWORK_ERROR:
                message = context.getString(R.string.re_try_network_error);
                break;
        }
        return message;
    }

    public boolean isRetryable() {
        // Only STANDARD stays true; SOURCE_ERROR and NETWORK_ERROR share one branch that sets
        // false.
        boolean retryable = true;
        switch (this) {
            case SOURCE_ERROR:
            case NETWORK_ERROR:
                retryable = false;
                break;
        }
        return retryable;
    }

}
