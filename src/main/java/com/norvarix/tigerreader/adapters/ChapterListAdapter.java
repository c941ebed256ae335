/*
 * Fills the chapter catalogue list, one row per chapter with its title and a marker when the
 * chapter's text is cached. One row can be highlighted by position through setSelectedPosition,
 * which redraws the list. Rows reuse their views through a holder stored in each view's tag.
 */
package com.norvarix.tigerreader.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.models.ChapterObject;

import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
    private List<ChapterObject> chapters;
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public ChapterListAdapter(List<ChapterObject> chapters) {
        this.chapters = chapters;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws visible rows so the old highlight is cleared and the new one shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int i) {
        return chapters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ChapterViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_catalogue_list, null);
            viewHolder = new ChapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChapterViewHolder) convertView.getTag();
        }
        // Selection is by position, so it follows whatever chapter sits at that index if the list
        // changes.
        viewHolder.bind(chapters.get(i), selectedPosition == i);
        return convertView;
    }

    private static class ChapterViewHolder {
        protected View container;
        protected TextView nameView;
        protected TextView cachedIndicator;

        protected ChapterViewHolder(View rootView) {
            this.container = rootView.findViewById(R.id.item_book_catalogue_chapter_container);
            this.nameView = rootView.findViewById(R.id.item_book_catalogue_chapter_name);
            this.cachedIndicator = rootView.findViewById(R.id.item_book_catalogue_chapter_text_cached);
        }

        protected void bind(ChapterObject chapter, boolean isSelected) {
            if (isSelected) {
                // The selected row gets the darker of the two grays.
                container.setBackgroundColor(Color.parseColor("#d0d0d0"));
            } else {
                container.setBackgroundColor(Color.parseColor("#e2e2e2"));
            }
            nameView.setText(chapter.getTitle());
            if (chapter.isTextCached()) {
                cachedIndicator.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the marker's space so titles line up whether or not a chapter is
                // cached.
                cachedIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
