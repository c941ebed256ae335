/*
 * Contract between the find-book filter view and its presenter. The view shows a filter and
 * receives its presenter through the inherited Callback onResult. The presenter switches among
 * three filters and reports the current one.
 */
package com.norvarix.tigerreader.activities.searchpage;

import com.norvarix.tigerreader.callback.Callback;
import com.norvarix.tigerreader.search.filter.SearchFilter;

interface FindBookContract {
    interface FilterView extends Callback<FilterPresenter> {
        void showFilter(SearchFilter filter);
    }

    interface FilterPresenter {
        void selectAll();
        void selectName();
        void selectAuthor();
        SearchFilter getFilter();
    }
}
