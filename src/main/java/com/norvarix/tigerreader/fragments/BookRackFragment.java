/*
 * Shows the books from BookShelf as a three-column grid, opens a book for reading on tap, and
 * offers deletion on long press. The view is inflated in onCreateView, while the grid, adapter and
 * empty view are set up in onActivityCreated. onResume and onConfirm both refresh the adapter and
 * toggle the empty view, so they depend on that setup having run. The empty view's button starts
 * FindBookActivity.
 */
package com.norvarix.tigerreader.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.searchpage.FindBookActivity;
import com.norvarix.tigerreader.activities.tiger.mvps.TigerActivity;
import com.norvarix.tigerreader.adapters.BookRackAdapter;
import com.norvarix.tigerreader.bookshelf.BookShelf;
import com.norvarix.tigerreader.dialog.ConfirmDeleteDialog;
import com.norvarix.tigerreader.fetch.reader.ChapterControllerFactory;
import com.norvarix.tigerreader.models.BookObject;

import java.util.List;

public class BookRackFragment extends Fragment implements View.OnClickListener,
		BookRackAdapter.BookActionListener, ConfirmDeleteDialog.ConfirmDeleteDialogCallback {

	/**
	 * Inflated view kept from onCreateView so onActivityCreated can look up the grid and the empty
	 * view inside it.
	 */
	private View rootView;
    private BookRackAdapter adapter;
    /**
     * Placeholder made visible when the adapter reports zero books.
     */
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_rack, container, false);
        return rootView;
    }

	/**
	 * After a delete, shows the empty view once no books are left. It is only shown here; hiding
	 * it happens in onResume().
	 */
	@Override
	public void onConfirm() {
		adapter.notifyDataSetChanged();
		if (adapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the book through ChapterControllerFactory before starting TigerActivity, and passes
	 * the book's name and author as the extras "bookName" and "bookAuthor".
	 */
	@Override
	public void onBookClick(BookObject book) {
        ChapterControllerFactory.getInstance().openBook(book, false);
		Intent intent = new Intent(getActivity(), TigerActivity.class);
		intent.putExtra("bookName", book.getBookName());
		intent.putExtra("bookAuthor", book.getBookAuthor());
		startActivity(intent);
	}

	/**
	 * Passes this fragment as the dialog's ConfirmDeleteDialogCallback, whose onConfirm refreshes
	 * the grid.
	 */
	@Override
	public void onBookLongClick(BookObject book) {
		ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(getActivity(), book, this);
		dialog.show();
	}

    @Override
    public void onResume() {
        super.onResume();
        // This relies on adapter and emptyView having been set in onActivityCreated first.
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //setup bookshelf part
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.main_rack_recyclerview);
        // The grid has three columns; BookRackAdapter is also handed 3 below.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        List<BookObject> books = BookShelf.getInstance().getBooks();
        // The adapter receives the list BookShelf returns. Later refreshes call
        // notifyDataSetChanged on this same adapter instead of creating a new one.
        adapter = new BookRackAdapter(books, 3, this);
        recyclerView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.main_rack_empty_view);

        // This is the only id that onClick handles, and it starts FindBookActivity.
        rootView.findViewById(R.id.main_rack_empty_go_find_books).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_rack_empty_go_find_books:
                startActivity(new Intent(getActivity(), FindBookActivity.class));
                break;
        }
    }
}
