/*
 * Untitled dialog that asks to confirm removing one book and shows the book's name. Confirming
 * dismisses the dialog, removes the book from the BookShelf singleton and then calls the caller
 * back; cancel or back only dismisses it. show() widens the window to nearly the full screen
 * width.
 */
package com.norvarix.tigerreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.ViewUtils;

public class ConfirmDeleteDialog extends Dialog
        implements View.OnClickListener {
    public interface ConfirmDeleteDialogCallback {
        void onConfirm();
    }

    private BookObject book;
    private ConfirmDeleteDialogCallback listener;

    public ConfirmDeleteDialog (Context context, BookObject book, ConfirmDeleteDialogCallback cb) {
        super(context);
        this.book = book;
        this.listener = cb;
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_delete_book);
        setCancelable(true);

        TextView bookName = (TextView) findViewById(R.id.confirm_delete_book_name);
        bookName.setText(book.getBookName());


        findViewById(R.id.confirm_delete_book_btn_cancel).setOnClickListener(this);
        findViewById(R.id.confirm_delete_book_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_delete_book_btn_cancel:
                dismiss();
                break;
            case R.id.confirm_delete_book_btn_confirm:
                // The book is removed before onConfirm, so the callback already sees the shelf
                // without it.
                this.dismiss();
                BookShelf.getInstance().removeBook(book);
                listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Set after super.show() so this width replaces the one applied when the window is shown.
        // For example, on a 1080 px wide screen where 16 dp is 48 px, the width is 1032 px.
        Window window = this.getWindow();
        window.setLayout(ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx(getContext(), 16),
                         android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
