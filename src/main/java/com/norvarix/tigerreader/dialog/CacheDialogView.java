/*
 * Builds the content view of a cache dialog. An "all" checkbox sets the colour of the confirm
 * text, and a confirm button calls the caller back. createView must run before anything else,
 * because it inflates the layout and sets the fields that the listeners use.
 */
package com.norvarix.tigerreader.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvarix.tigerreader.R;

public class CacheDialogView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public interface CacheDialogViewCallback {
        void onConfirm();
    }

    private View view;
    private CacheDialogViewCallback listener;
    private CheckBox allCheckBox;
    private TextView confirmText;

    /**
     * Dark when the box is checked, light grey when it is not. Only the colour changes: the
     * confirm button calls onConfirm whatever the checkbox state.
     */
    private void updateConfirmColor(boolean allCached, TextView confirmText) {
        if (allCached) {
            confirmText.setTextColor(Color.parseColor("#2c2c30"));
        } else {
            confirmText.setTextColor(Color.parseColor("#b5b7b6"));
        }
    }

    public View createView(Context context, CacheDialogViewCallback cb) {
        this.listener = cb;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_cache, null);
        allCheckBox = (CheckBox) view.findViewById(R.id.dialog_cache_all_checkbox);
        allCheckBox.setOnCheckedChangeListener(this);
        

        // Clicking the whole row toggles the checkbox, which fires onCheckedChanged and so
        // recolours the confirm text.
        view.findViewById(R.id.dialog_cache_all_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_cache_btn_confirm).setOnClickListener(this);

        // The text keeps its layout colour until the checkbox first changes, since attaching the
        // listener does not call it.
        confirmText = (TextView) view.findViewById(R.id.dialog_cache_text_confirm);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            updateConfirmColor(true, confirmText);
        } else {
            updateConfirmColor(false, confirmText);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the row and the confirm button are registered here, so any other id falls through
        // and does nothing.
        switch (view.getId()) {
           case R.id.dialog_cache_all_layout:
               allCheckBox.setChecked(!allCheckBox.isChecked());
               break;
           case R.id.dialog_cache_btn_confirm:
               listener.onConfirm();
               break;

        }
    }

}
