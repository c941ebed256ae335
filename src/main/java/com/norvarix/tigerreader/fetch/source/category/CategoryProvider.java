/*
 * Supplies the list of book categories offered for browsing.
 */
package com.norvarix.tigerreader.fetch.source.category;

import com.norvarix.tigerreader.models.CategoryInfoItem;

import java.util.List;

public interface CategoryProvider {

    public List<CategoryInfoItem> getCategories();

}
