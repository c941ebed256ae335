/*
 * Picks the bottom banner by comparing the no-click counter with a limit taken from the ratio
 * policy. The reset and increment methods act on that same counter, so they change what the next
 * getPosition call returns.
 */
package com.norvarix.tigerreader.activities.tiger.mvps.reader.model;

import com.norvarix.tigerreader.fetch.model.banner.BannerPosition;
import com.norvarix.tigerreader.adpolicy.AdRatioPolicy;
import com.norvarix.tigerreader.adpolicy.NoClickAdCounter;

class BannerPresenterImpl implements BannerPresenter {

    private AdRatioPolicy ratioPolicy;
    private NoClickAdCounter noClickAdCounter;

    BannerPresenterImpl(AdRatioPolicy ratioPolicy, NoClickAdCounter noClickAdCounter) {
        this.ratioPolicy = ratioPolicy;
        this.noClickAdCounter = noClickAdCounter;
    }

    private boolean isOverThreshold(AdRatioPolicy policy, int times) {
        // The limit is recomputed on every call, and the comparison is strict: if calculate(168,
        // 3) returned 5, a count of 5 takes the else branch and 6 gives BOTTOM_TIGER_BANNER.
        return times > policy.calculate(7 * 24, 3);
    }

    @Override
    public BannerPosition getPosition() {
        int noClickCount = noClickAdCounter.getCount();
        return isOverThreshold(ratioPolicy, noClickCount) ? BannerPosition.BOTTOM_TIGER_BANNER : BannerPosition.BOTTOM_GOOGLE_BANNER;
    }

    @Override
    public void resetNoClickCount() {
        noClickAdCounter.reset();
    }

    @Override
    public void incrementNoClickCount() {
        noClickAdCounter.increment();
    }

}
