/*
 * Returns a new DefaultCategoryProvider behind the CategoryProvider interface.
 */
package com.norvarix.tigerreader.fetch.source.category;

public class CategoryProviderFactory {

    public static CategoryProvider create() {
        return new DefaultCategoryProvider();
    }

}
