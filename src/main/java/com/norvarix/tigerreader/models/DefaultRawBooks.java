/*
 * Holds two fixed sets of recommended raw books, one for male readers and one for female readers;
 * the arrays are kept by reference, not copied.
 */
package com.norvarix.tigerreader.models;

import com.norvarix.tigerreader.dataRaw.RawBook;

public class DefaultRawBooks {

    private RawBook[] mFemaleRecommends;
    private RawBook[] mMaleRecommends;

    public DefaultRawBooks(RawBook[] maleRecommends, RawBook[] femaleRecommends) {
        mMaleRecommends = maleRecommends;
        mFemaleRecommends = femaleRecommends;
    }

    public RawBook[] getFemaleRecommends() {
        return mFemaleRecommends;
    }

    public RawBook[] getMaleRecommends() {
        return mMaleRecommends;
    }
}
