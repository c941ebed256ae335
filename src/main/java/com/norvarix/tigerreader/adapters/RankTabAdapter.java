/*
 * Fills a list of ranking names, each row showing the name with one of ten numbered icons chosen
 * by its position. Rows reuse their views through a holder stored in the view's tag.
 */
package com.norvarix.tigerreader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarix.tigerreader.R;

import java.util.List;

public class RankTabAdapter extends BaseAdapter {
    private List<String> ranks;

    public RankTabAdapter(List<String> ranks) {
        this.ranks = ranks;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int i) {
        return ranks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        RankViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_rank_list, null);
            viewHolder = new RankViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) convertView.getTag();
        }
        viewHolder.bind(i, ranks.get(i));
        return convertView;
    }

    private static class RankViewHolder {
        /**
         * Ten icons shared by every row; positions past the tenth cycle back to the start.
         */
        private static int[] iconResIds = new int[] {
                R.drawable.ranks_icon_1,
                R.drawable.ranks_icon_2,
                R.drawable.ranks_icon_3,
                R.drawable.ranks_icon_4,
                R.drawable.ranks_icon_5,
                R.drawable.ranks_icon_6,
                R.drawable.ranks_icon_7,
                R.drawable.ranks_icon_8,
                R.drawable.ranks_icon_9,
                R.drawable.ranks_icon_10
        };

        private ImageView iconView;
        private TextView nameView;

        protected RankViewHolder(View rootView) {
            this.iconView = rootView.findViewById(R.id.item_tab_rank_list_icon);
            this.nameView = rootView.findViewById(R.id.item_tab_rank_list_name);
        }

        protected void bind(int position, String name) {
            // Position modulo 10 picks the icon: row 12 gives 12 % 10 = 2, which is ranks_icon_3.
            iconView.setImageResource(iconResIds[position % iconResIds.length]);
            nameView.setText(name);
        }
    }
}
