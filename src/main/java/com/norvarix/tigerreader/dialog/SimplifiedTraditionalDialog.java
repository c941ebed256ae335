/*
 * Dialog for choosing how text script is shown: unchanged (0), simplified (1) or traditional (2),
 * using three checkboxes that act like radio buttons. It opens on the stored mode. Each box click
 * goes through applyMode, which updates the pending choice in selected and the box states. Only
 * the confirm button writes selected to ScriptModeSettings and calls back; cancel or back discards
 * the choice.
 */
package com.norvarix.tigerreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.requests.ControlRequest;
import com.norvarix.tigerreader.utils.ScriptModeSettings;
import com.norvarix.tigerreader.utils.ViewUtils;

public class SimplifiedTraditionalDialog extends Dialog {
    public interface SimplifiedTraditionalDialogCallback {
        void onConfirm();
    }

    private SimplifiedTraditionalDialogCallback listener;

    private CheckBox noneBox;
    private CheckBox simplifiedBox;
    private CheckBox traditionalBox;
    /**
     * Pending mode, 0 none, 1 simplified, 2 traditional; it is saved only on confirm.
     */
    private int selected;

    /**
     * Simplified is tested first, so if both settings report true the dialog opens on simplified.
     */
    private int currentMode() {
        int ret = 0;
        if (ScriptModeSettings.isSimplifiedMode()) {
            ret = 1;
        } else if (ScriptModeSettings.isTraditionalMode()) {
            ret = 2;
        }
        return ret;
    }

    /**
     * The box update runs in the request callback, which reads arg1 as the mode. The click has
     * already toggled the box, so a box left checked becomes the only checked one.
     */
    private void applyMode(int newMode) {
        // apply mode and update checkboxes
        new ControlRequest(0, null, new MessageCallback() {
            @Override
            public void onMessage(int what, int mode, int arg2, Object obj) {
                CheckBox[] boxes = new CheckBox[]{noneBox, simplifiedBox, traditionalBox};
                CheckBox newBox = noneBox;

                if (mode == 1) { // simplified
                    newBox = simplifiedBox;
                } else if (mode == 2) { // trad
                    newBox = traditionalBox;
                }

                // For example, with simplified selected, clicking traditional checks that box, so
                // selected becomes 2 and the other two boxes clear. Clicking the already-checked
                // simplified box unchecks it, so this branch fails and selected falls back to 0. A
                // click on a checked none box is re-checked below, so some box is checked whenever
                // this callback ends.
                if (newBox.isChecked()) {
                    selected = mode;
                    for (CheckBox box: boxes) {
                        if (box != newBox) {
                            box.setChecked(false);
                        }
                    }
                } else {
                    selected = 0;
                    for (CheckBox box: boxes) {
                        box.setChecked(false);
                    }
                    noneBox.setChecked(true);
                }
            }
        }).sendDelayed(newMode, 0, 20);
    }

    /**
     * Sets the boxes directly without a request; it is used only for the opening state.
     */
    private void updateChecks(int newMode) {
        noneBox.setChecked(newMode == 0);
        simplifiedBox.setChecked(newMode == 1);
        traditionalBox.setChecked(newMode == 2);
    }

    public SimplifiedTraditionalDialog(Context context, SimplifiedTraditionalDialogCallback callback) {
        super(context);
        listener = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_simplified_traditional);
        setCancelable(true);

        noneBox = (CheckBox) findViewById(R.id.checkbox_simplified_traditional_not);
        simplifiedBox = (CheckBox) findViewById(R.id.checkbox_simplified_traditional_simplified);
        traditionalBox = (CheckBox) findViewById(R.id.checkbox_simplified_traditional_traditional);

        noneBox.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                applyMode(0);
            }
        });
        simplifiedBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyMode(1);
            }
        });
        traditionalBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyMode(2);
            }
        });

        findViewById(R.id.button_simplified_traditional_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.button_simplified_traditional_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before calling back, so the listener already reads the new mode.
                dismiss();
                saveMode(selected);
                listener.onConfirm();
            }
        });

        // selected starts as the stored mode, so confirming without any click writes the same mode
        // back.
        selected = currentMode();
        updateChecks(selected);
    }

    /**
     * Any value outside 0 to 2 saves nothing.
     */
    private void saveMode(int mode) {
        switch (mode) {
            case 0: // none
                ScriptModeSettings.resetScriptMode();
                break;
            case 1: // simplified
                ScriptModeSettings.setSimplifiedMode();
                break;
            case 2:
                ScriptModeSettings.setTraditionalMode();
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Same width rule as the delete dialog: screen width minus 16 dp, height wrapping content,
        // set after the window is shown.
        Window window = this.getWindow();
        window.setLayout(ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx(getContext(), 16),
                         android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
