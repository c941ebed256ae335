/*
 * Shows search results as rows with cover, name, author and description, and may add one footer
 * row that either offers to load more or shows loading. loadState picks the footer: 1 gives a
 * tappable load-more row that calls the listener, 2 gives a loading row, and any other value gives
 * none. Callers change it through setLoadState, optionally redrawing at once. Result rows reuse
 * views through a tagged holder; footer rows are inflated fresh each time.
 */
package com.norvarix.tigerreader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.ImageLoader;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private List<BookObject> results;
    /**
     * Starts at 1, so a non-empty first page shows the load-more footer.
     */
    private int loadState = 1;

    private LoadMoreListener loadMoreListener;

    public SearchResultAdapter(List<BookObject> results, LoadMoreListener loadMoreListener) {
        this.results = results;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * With refresh false the new state shows only when the list next redraws.
     */
    public void setLoadState(int loadState, boolean refresh) {
        this.loadState = loadState;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // States 1 (load more) and 2 (loading) add a footer row
        if (results.size() > 0 &&
                (loadState == 1 || loadState == 2)) {
            return results.size() + 1;
        } else {
            return results.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Only result positions have an item; the footer position is past the end of results.
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (i < results.size()) {
            ResultViewHolder viewHolder = null;
            // Footer views carry no tag, so a recycled footer is never reused as a result row.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ResultViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_book_result, null);
                viewHolder = new ResultViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            viewHolder.bind(results.get(i));
        } else {
            if (loadState == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_book_load_more, null);
                // Only the text view inside the footer takes the click, and each tap calls
                // onLoadMore.
                convertView.findViewById(R.id.search_load_more_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            } else if (loadState == 2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_book_loading, null);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Footer rows are disabled so the list does not treat them as result clicks.
        return position < results.size();
    }

    protected static class ResultViewHolder {
        protected ImageView coverView;
        protected TextView nameView;
        protected TextView authorView;
        protected TextView descView;

        protected ResultViewHolder(View view) {
            this.coverView = view.findViewById(R.id.search_book_result_book_cover);
            this.nameView = view.findViewById(R.id.search_book_result_book_name);
            this.authorView = view.findViewById(R.id.search_book_result_book_author);
            this.descView = view.findViewById(R.id.search_book_result_book_desc);
        }

        protected void bind(BookObject book) {
            // A missing URL passes null with the default cover, so a recycled row never keeps the
            // previous book's image.
            if (!ViewUtils.isEmpty(book.getCoverImageUrl())) {
                ImageLoader.getInstance().displayImage(coverView, book.getCoverImageUrl(), R.drawable.default_cover);
            } else {
                ImageLoader.getInstance().displayImage(coverView, null, R.drawable.default_cover);
            }
            if (!ViewUtils.isEmpty(book.getBookName())) {
                nameView.setText(book.getBookName());
            } else {
                // Empty or missing fields are cleared so a reused row does not show text from an
                // earlier book.
                nameView.setText("");
            }
            if (!ViewUtils.isEmpty(book.getBookAuthor())) {
                authorView.setText(book.getBookAuthor());
            } else {
                authorView.setText("");
            }
            if (!ViewUtils.isEmpty(book.getBookDesc())) {
                descView.setText(book.getBookDesc());
            } else {
                descView.setText("");
            }
        }
    }

    /**
     * Called from the load-more footer's tap; may be null, in which case taps do nothing.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
