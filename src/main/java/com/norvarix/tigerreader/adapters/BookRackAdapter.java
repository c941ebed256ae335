/*
 * Shows the user's saved books as a grid of covers with titles below, sized so a set number of
 * columns fill the width of the attached RecyclerView. The adapter keeps that RecyclerView when it
 * is attached, and each new holder reads its width to size its cover and title. Binding loads the
 * cover image, sets the title and wires tap and long-press to the listener.
 */
package com.norvarix.tigerreader.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.ImageLoader;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.List;

public class BookRackAdapter extends RecyclerView.Adapter<BookRackAdapter.BookViewHolder> {
    /**
     * Set in onAttachedToRecyclerView; holders read its context and width when they are built, so
     * they must not be created before the adapter is attached.
     */
    private RecyclerView recyclerView;
    private List<BookObject> books;
    /**
     * Number of covers per row; must be above zero because the cover width is divided by it.
     */
    private int columns;
    private BookActionListener listener;

    public BookRackAdapter(List<BookObject> books, int columns, BookActionListener listener) {
        this.books = books;
        this.columns = columns;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_book_rack, parent, false);
        return new BookViewHolder(view);
    }

    public void bindHolder(BookViewHolder holder, int position) {
        holder.bind(books.get(position), position);
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView;

        /**
         * Inner (non-static) class so the constructor can read the adapter's recyclerView and
         * columns fields.
         */
        protected BookViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.item_main_book_rack_cover);
            this.nameView = itemView.findViewById(R.id.item_main_book_rack_name);
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            // Fit `columns` covers in a row, leaving 8dp gaps around and between them
            int totalSpace = ViewUtils.dpToPx(recyclerView.getContext(), (columns + 1) * 8);
            // Example: 3 columns give (3 + 1) * 8 = 32dp of gaps; if that is 64 px on a 1080 px
            // wide list, each cover is (1080 - 64) / 3 = 338 px wide.
            int imageWidth = (recyclerView.getWidth() - totalSpace) / columns;
            // 5:4 height-to-width ratio with integer math: 338 * 5 / 4 = 422 px.
            int imageHeight = imageWidth * 5 / 4;
            params.width = imageWidth;
            params.height = imageHeight;
            coverView.setLayoutParams(params);
            ViewGroup.LayoutParams nameParams = nameView.getLayoutParams();
            // The title is as wide as its cover so long names wrap or clip under it.
            nameParams.width = imageWidth;
            nameView.setLayoutParams(nameParams);
        }

        /**
         * The listeners capture position i at bind time and read books.get(i) only on click, so
         * they report whichever book is at that index then.
         */
        protected void bind(final BookObject book, final int i) {
            ImageLoader.getInstance().displayImage(coverView, book.getCoverImageUrl(), R.drawable.default_cover);
            nameView.setText(book.getBookName());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBookClick(books.get(i));
                    }
                }
            });
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onBookLongClick(books.get(i));
                    }
                    // Returns true to consume the long press even with no listener.
                    return true;
                }
            });
        }
    }

    /**
     * Callbacks for a tap or long press on a cover; either may be null-checked away if no listener
     * was given.
     */
    public interface BookActionListener {
        void onBookClick(BookObject book);
        void onBookLongClick(BookObject book);
    }
}
