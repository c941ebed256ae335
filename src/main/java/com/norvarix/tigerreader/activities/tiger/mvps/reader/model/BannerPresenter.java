/*
 * Chooses a banner position and lets callers reset or increment the no-click counter behind that
 * choice.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.fetch.model.banner.BannerPosition;

public interface BannerPresenter {

    BannerPosition getPosition();

    void resetNoClickCount();

    void incrementNoClickCount();

}
