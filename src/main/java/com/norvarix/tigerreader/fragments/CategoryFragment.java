/*
 * Fills three containers with category buttons, one each for the male, female and others
 * divisions, using names from CategoryCache. Each division is laid out as rows of three
 * equal-width cells, tinted with that division's background. A tap looks up the category's type by
 * its name and opens CategorySortBooksActivity with that type as the "category" extra. Building
 * happens in onActivityCreated, after onCreateView has kept the inflated root.
 */
package com.norvarix.tigerreader.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarix.tigerreader.R;
import com.norvarix.tigerreader.activities.CategorySortBooksActivity;
import com.norvarix.tigerreader.category.CategoryCache;
import com.norvarix.tigerreader.models.CategoryInfoItem;

import java.util.List;

public class CategoryFragment extends Fragment {

	private View rootView;

	/**
	 * Starts a new horizontal row every numColumn items and gives each cell width 0 with weight 1,
	 * so the cells in a row share its width equally. An empty list adds nothing. numColumn must be
	 * above zero because it is used with %.
	 */
	private void populateDivisions(LinearLayout container, int numColumn, List<String> categories, final int gender) {
		int index = 0;
		LinearLayout currentLine = null;
		for (; index < categories.size(); ++index) {
			if (index % numColumn == 0) {
				currentLine = new LinearLayout(getActivity());
				currentLine.setOrientation(LinearLayout.HORIZONTAL);
				currentLine.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				container.addView(currentLine);
			}
			// Null only before the first row exists, and index 0 always creates that row.
			if (currentLine != null) {
				final String categoryName = categories.get(index);
				View layoutDiv = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_frag_category_recycler_div, null, false);
				currentLine.addView(layoutDiv);
				// The cast holds because the child was inflated without a parent, so addView gave
				// it LinearLayout params.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutDiv
						.getLayoutParams();
				params.width = 0;
				params.weight = 1;
				layoutDiv.setLayoutParams(params);

				TextView btnDiv = (TextView) layoutDiv
						.findViewById(R.id.item_frag_category_div_label);
				btnDiv.setText(categoryName);
				// Any other gender value leaves the layout's own background.
				switch (gender) {
				case CategoryInfoItem.CATEGORY_DIVISION_MALE:
					btnDiv.setBackgroundResource(R.drawable.bg_item_category_div_male);
					break;
				case CategoryInfoItem.CATEGORY_DIVISION_FEMALE:
					btnDiv.setBackgroundResource(R.drawable.bg_item_category_div_female);
					break;
				case CategoryInfoItem.CATEGORY_DIVISION_OTHERS:
					btnDiv.setBackgroundResource(R.drawable.bg_item_category_div_others);
					break;
				}
				layoutDiv.findViewById(R.id.item_frag_category_div_wrapper).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openCategory(categoryName);
							}
						});
			}
		}
		// Pads the last row with empty weighted views so its real cells keep the same width as in
		// full rows. For example, 7 categories give rows of 3, 3 and 1, then two spacers follow
		// and padding stops when index reaches 9.
		if (currentLine != null) {
			while (index % numColumn != 0) {
				View view = new View(getActivity());
				currentLine.addView(view);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				params.width = 0;
				params.weight = 1;
				view.setLayoutParams(params);
				++index;
			}
		}
	}

	/**
	 * Does nothing when CategoryCache has no type for the name; otherwise the type, not the
	 * display name, is sent.
	 */
	private void openCategory(String categoryName) {
		String type = CategoryCache.getInstance().getTypeByName(categoryName);
		if (type == null)
			return;
		Intent intent = new Intent(getActivity(), CategorySortBooksActivity.class);
		intent.putExtra("category", type);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_category_sort, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LinearLayout containerMale = (LinearLayout) rootView
				.findViewById(R.id.fragment_category_div_male_linear);
		populateDivisions(containerMale, 3, CategoryCache.getInstance().getCategoryNames(CategoryInfoItem.CATEGORY_DIVISION_MALE), CategoryInfoItem.CATEGORY_DIVISION_MALE);

		LinearLayout containerFemale = (LinearLayout) rootView
				.findViewById(R.id.fragment_category_div_female_linear);
		populateDivisions(containerFemale, 3, CategoryCache.getInstance().getCategoryNames(CategoryInfoItem.CATEGORY_DIVISION_FEMALE), CategoryInfoItem.CATEGORY_DIVISION_FEMALE);

		LinearLayout containerOthers = (LinearLayout) rootView
				.findViewById(R.id.fragment_category_div_others_linear);
		populateDivisions(containerOthers, 3, CategoryCache.getInstance().getCategoryNames(CategoryInfoItem.CATEGORY_DIVISION_OTHERS), CategoryInfoItem.CATEGORY_DIVISION_OTHERS);
	}

}
