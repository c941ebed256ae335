/*
 * Shows a full-screen list of book sources in a dialog whose behaviour depends on an error type.
 * The constructor inflates the layout and then builds a presenter, which at once hands itself back
 * through onResult. onReady then sets the header, cancel handling, background clicks and the list,
 * all before the constructor returns. Choosing a row dismisses the dialog and passes that source
 * to the callback. A cancel reaches the callback only when the presenter asked for it.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.sourcedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.adapters.BookSourceAdapter;
import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

public class SourceDialog extends Dialog implements SourceDialogContract.DialogView {

    private SourceDialogContract.Presenter presenter;
    private BookSourceAdapter adapter;
    /**
     * Receives the user's choice or a cancel; the row click and cancel listeners read it later.
     */
    private Callback callback;

    public SourceDialog(Context context, Callback callback, SourceData data, ErrorType errorType) {
        super(context, R.style.full_transparent_dialog);

        View content = LayoutInflater.from(context).inflate(R.layout.dialog_change_book_source, null);
        setContentView(content);
        this.callback = callback;

        // The presenter is not stored here: its constructor calls onResult, which keeps the
        // reference and runs onReady, so the views must already be inflated above.
        new SourceDialogPresenter(this, data, errorType);
    }

    private BookSourceAdapter createAdapter(SourceData data) {
        List<BookSourcedData> list = data.getSources();
        BookSourceAdapter adapter = new BookSourceAdapter(list);
        adapter.setSelectedUrl(data.getSelectedUrl());
        return adapter;
    }

    @Override
    public void enableCancel() {
        // Both the back press and a touch outside can cancel; whether that cancel is reported
        // depends on setNotifyOnCancel.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResult(SourceDialogContract.Presenter resolver) {
        this.presenter = resolver;
        this.presenter.onReady();
    }

    @Override
    public void setHeader(ErrorType errorType) {
        TextView headerView = findViewById(R.id.dialog_choose_book_source_header_view);
        headerView.setText(errorType.getMessage(getContext()));
    }

    @Override
    public void setSources(SourceData data) {
        // Replaces any earlier adapter, and refreshSources acts on this one.
        adapter = createAdapter(data);

        ListView listView = findViewById(R.id.dialog_choose_book_source_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing, unlike cancelling, does not fire the cancel listener, so a selection
                // never also reports onCancel.
                dismiss();
                if (null != adapter) {
                    BookSourcedData sourcedData = (BookSourcedData) adapter.getItem(position);
                    callback.onSourceSelected(sourcedData);
                }
            }
        });
    }

    @Override
    public void setNotifyOnCancel(boolean notify) {
        // Each call installs a new listener in place of the previous one; when notify is false, a
        // cancel still closes the dialog but tells no one.
        this.setOnCancelListener(new CancelListener(notify));
    }

    /**
     * Does nothing until setSources has created an adapter; it only redraws and does not rebuild
     * from new SourceData.
     */
    public void refreshSources() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDismissable(boolean dismissable) {
        // The container gets the same listener but has no case in the switch, so tapping it never
        // dismisses.
        ClickListener listener = new ClickListener(dismissable);
        findViewById(R.id.dialog_change_book_source_background).setOnClickListener(listener);
        findViewById(R.id.dialog_change_book_source_container).setOnClickListener(listener);
    }

    /**
     * Implemented by the opener to receive either a chosen source or a reported cancel.
     */
    public interface Callback {

        void onCancel();

        void onSourceSelected(BookSourcedData data);

    }

    private class ClickListener implements View.OnClickListener {

        /**
         * The presenter passes true only for retryable error types; otherwise background taps
         * leave the dialog open.
         */
        private boolean dismissable;

        private ClickListener(boolean dismissable) {
            this.dismissable = dismissable;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_change_book_source_background:
                    if (dismissable) {
                        dismiss();
                    }
                    break;
            }
        }
    }

    private class CancelListener implements DialogInterface.OnCancelListener {

        /**
         * Controls only whether callback.onCancel runs; the dialog closes on cancel either way.
         */
        private boolean cancelable;

        private CancelListener(boolean cancelable) {
            this.cancelable = cancelable;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (cancelable) {
                callback.onCancel();
            }
        }

    }
}
