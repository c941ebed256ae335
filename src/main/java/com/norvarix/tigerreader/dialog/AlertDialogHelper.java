/*
 * Wraps a support-library AlertDialog that shows a caller-supplied view on a transparent, undimmed
 * window that back or an outside touch can close. The dialog is built on the first show() and then
 * reused by later calls.
 */
package com.norvarix.tigerreader.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AlertDialogHelper {
    private Context context;
    private android.support.v7.app.AlertDialog dialog;
    private View contentView;

    public AlertDialogHelper(Context cxt, View content) {
        context = cxt;
        contentView = content;
    }

    /**
     * The dialog is shown first so its window exists before its flags and content are changed.
     * Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets views in the custom content take
     * focus and bring up the soft keyboard.
     */
    private void createDialog() {
        dialog = new android.support.v7.app.AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                                      WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a null view the dialog keeps its default, empty content.
        if (contentView != null) {
            window.setContentView(contentView);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else {
            createDialog();
        }
    }

    /**
     * Does nothing before the first show(), since no dialog exists yet.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
