/*
 * Backs the horizontal list of background colors in the font settings dialog. It keeps its own
 * list of item references and renders each through a ColorSelectView. On a tap it marks that item
 * as the only selected one, redraws every row and reports the choice to the ColorSelectListener
 * given at construction.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.fontsettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.tiger.background.ReadBackgroundItem;
import com.norvarix.tigerreader.views.ColorSelectView;

import java.util.ArrayList;
import java.util.List;

class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private List<ReadBackgroundItem> colors;
    private ColorSelectListener listener;

    ColorAdapter(ColorSelectListener listener) {
        this.listener = listener;
        this.colors = new ArrayList<>();
    }

    /**
     * Returns the position of the first selected item, or 0 when none is selected or the list is
     * empty. For example, three items with only the third selected gives 2.
     */
    int findSelectedIndex() {
        for (int i = 0; i < colors.size(); ++i) {
            ReadBackgroundItem item = colors.get(i);
            if (item.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_font_settings_choose_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        ReadBackgroundItem item = this.colors.get(position);
        holder.bind(item);
    }

    /**
     * Copies the references, not the items, so the selection flags set on click change the same
     * objects the caller passed in.
     */
    void setColors(List<ReadBackgroundItem> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        ColorSelectView selector;

        ColorViewHolder(View itemView) {
            super(itemView);
            selector = (ColorSelectView) itemView.findViewById(R.id.item_choose_background_color_selector);
        }

        void bind(final ReadBackgroundItem item) {
            selector.setColor(item.getColor(), item.isSelected());
            selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one color can be selected at a time
                    for (ReadBackgroundItem e : colors) {
                        e.setSelected(false);
                    }
                    item.setSelected(true);
                    // Rebinds all rows so the previously selected selector also redraws as
                    // unselected, not just the tapped one.
                    notifyDataSetChanged();
                    ColorAdapter.this.listener.onColorSelected(item);
                }
            });
        }
    }

    interface ColorSelectListener {
        void onColorSelected(ReadBackgroundItem item);
    }
}
