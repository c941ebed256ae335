/*
 * Fills a list of sources for one book, one row per source, showing its address, a select or right
 * arrow and a broken marker. The row whose book URL equals selectedUrl gets the select arrow, and
 * every source whose state is not good gets the broken marker. Rows reuse their views through a
 * holder kept in each view's tag.
 */
package com.norvarix.tigerreader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.models.BookSourcedData;

import java.util.List;

public class BookSourceAdapter extends BaseAdapter {
    private List<BookSourcedData> sources;
    /**
     * Book URL of the chosen source; null means no row shows the select arrow.
     */
    private String selectedUrl;

    public BookSourceAdapter(List<BookSourcedData> sources) {
        this.sources = sources;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their arrows until the
     * list redraws them.
     */
    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Object getItem(int i) {
        return sources.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SourceViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise its holder comes
        // back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_book, null);
            viewHolder = new SourceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SourceViewHolder) convertView.getTag();
        }
        viewHolder.bind(sources.get(i), selectedUrl);
        return convertView;
    }

    private static class SourceViewHolder {
        protected TextView addressView;
        protected ImageView arrowView;
        protected View brokenView;

        protected SourceViewHolder(View view) {
            this.addressView = view.findViewById(R.id.item_choose_book_source_address);
            this.arrowView = view.findViewById(R.id.item_choose_book_arrow);
            this.brokenView = view.findViewById(R.id.item_choose_book_source_broken);
        }

        protected void bind(BookSourcedData source, String selectedUrl) {
            addressView.setText(source.getBookSource());
            // Matches by the book URL while the row shows getBookSource as its text.
            if (selectedUrl != null && selectedUrl.equals(source.getBookUrl())) {
                arrowView.setImageResource(R.drawable.arrow_select);
            } else {
                arrowView.setImageResource(R.drawable.arrow_right);
            }
            // Any state other than SOURCE_STATE_GOOD counts as broken.
            if (source.getSourceState() == BookSourcedData.SOURCE_STATE_GOOD) {
                brokenView.setVisibility(View.GONE);
            } else {
                brokenView.setVisibility(View.VISIBLE);
            }
        }
    }
}
