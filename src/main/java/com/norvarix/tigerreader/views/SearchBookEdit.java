/*
 * An EditText that reports the back key to a listener before the input method handles it, so the
 * back key is seen even while the soft keyboard is open.
 */
package com.norvarix.tigerreader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchBookEdit extends EditText {

    private BackKeyListener backListener;

    public SearchBookEdit(Context context) {
        super(context);
    }

    public SearchBookEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBookEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // There is no check of the action, so a key press and its release each call onBack.
        if(keyCode == KeyEvent.KEYCODE_BACK && backListener != null) {
            backListener.onBack();
        }

        // Returning false lets the event continue to the input method and normal key handling.
        return false;
    }

    public void setupDelegate(BackKeyListener listener) {
        this.backListener = listener;
    }

    public interface BackKeyListener {
        void onBack();
    }
}
