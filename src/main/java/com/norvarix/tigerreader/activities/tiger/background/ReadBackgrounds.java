/*
 * Static factories that return the provider and items typed as their interfaces. This lets callers
 * outside the package obtain the package-private provider.
 */
package com.norvarix.tigerreader.activities.tiger.background;

public class ReadBackgrounds {
    public static ReadBackgroundProvider createProvider() {
        return new ReadBackgroundProviderImpl();
    }

    public static ReadBackgroundItem createItem(int color, boolean selected) {
        return new ReadBackgroundItemImpl(color, selected);
    }
}
