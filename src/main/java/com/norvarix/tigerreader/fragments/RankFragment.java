/*
 * Lists rank names from BookRankManager and, on tap, opens RankBooksActivity for the chosen rank.
 */
package com.norvarix.tigerreader.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.RankBooksActivity;
import com.norvarix.tigerreader.adapters.RankTabAdapter;
import com.norvarix.tigerreader.fetch.rank.BookRankManager;

public class RankFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Kept so onItemClick can read the name at the tapped position.
     */
    private RankTabAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_rank, container, false);

        ListView listView = (ListView) rootView.findViewById(R.id.tab_rank_list_view);
        // The adapter holds display names; the type that the next screen needs is looked up from
        // the name on tap.
        this.adapter = new RankTabAdapter(BookRankManager.getInstance().getRankNames());
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter, and findRankType maps the name back to the type passed
        // as the "rank_type" extra.
        String rankName = (String) this.adapter.getItem(position);
        String rankType = BookRankManager.getInstance().findRankType(rankName);

        Intent intent = new Intent(getActivity(), RankBooksActivity.class);
        intent.putExtra("rank_type", rankType);
        startActivity(intent);
    }
}
