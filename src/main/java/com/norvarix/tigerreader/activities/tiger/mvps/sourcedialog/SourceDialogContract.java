/*
 * Pairs the dialog's presenter and view: the view receives its presenter through the inherited
 * Callback onResult, and the presenter then configures it through the five setters.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import com.norvarix.tigerreader.callback.Callback;

interface SourceDialogContract {

    interface Presenter {

        void onReady();

    }

    interface DialogView extends Callback<Presenter> {

        void enableCancel();

        void setHeader(ErrorType errorType);

        void setSources(SourceData data);

        void setNotifyOnCancel(boolean notify);

        void setDismissable(boolean dismissable);

    }

}
