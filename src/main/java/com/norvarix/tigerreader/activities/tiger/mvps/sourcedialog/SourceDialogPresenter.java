/*
 * Configures the source dialog view once, from the error type and the source data.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

class SourceDialogPresenter implements SourceDialogContract.Presenter {

    private SourceDialogContract.DialogView view;
    private SourceData data;
    private ErrorType errorType;

    SourceDialogPresenter(SourceDialogContract.DialogView view, SourceData data, ErrorType errorType) {
        this.view = view;
        this.data = data;
        this.errorType = errorType;
        // onReady runs inside this call, before construction finishes; the fields are assigned
        // first so it can read them.
        this.view.onResult(this);
    }

    @Override
    public void onReady() {
        view.setHeader(errorType);
        view.enableCancel();
        // The two flags are opposites: STANDARD allows background dismissal but reports no cancel,
        // and the error kinds report cancels but ignore background taps.
        view.setNotifyOnCancel(!errorType.isRetryable());
        view.setDismissable(errorType.isRetryable());
        view.setSources(data);
    }
}
