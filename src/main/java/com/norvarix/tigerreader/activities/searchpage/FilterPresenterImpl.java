/*
 * Holds the selected search filter for the find-book screen, starting with the all filter, and
 * pushes each change to its view so the label is updated.
 */
package com.norvarix.tigerreader.activities.searchpage;

import com.norvarix.tigerreader.search.filter.SearchFilter;

class FilterPresenterImpl implements FindBookContract.FilterPresenter {
    private SearchFilter filter;
    private FindBookContract.FilterView view;

    FilterPresenterImpl(FindBookContract.FilterView view) {
        this.view = view;
        this.filter = SearchFilter.SEARCH_FILTER_ALL;

        // Set presenter back
        view.onResult(this);

        // Shows the initial all filter right away, so the view has a label as soon as the
        // presenter exists.
        refreshView();
    }

    /**
     * Each select method sets the filter and then calls this, which keeps the label in step with
     * the stored filter.
     */
    private void refreshView() {
        this.view.showFilter(this.filter);
    }

    @Override
    public void selectAll() {
        this.filter = SearchFilter.SEARCH_FILTER_ALL;
        refreshView();
    }

    @Override
    public void selectName() {
        this.filter = SearchFilter.SEARCH_FILTER_NAME;
        refreshView();
    }

    @Override
    public void selectAuthor() {
        this.filter = SearchFilter.SEARCH_FILTER_AUTHOR;
        refreshView();
    }

    @Override
    public SearchFilter getFilter() {
        return this.filter;
    }
}
