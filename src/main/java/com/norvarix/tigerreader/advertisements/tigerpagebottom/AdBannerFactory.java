/*
 * Picks the banner for a position: TigerBannerAd for BOTTOM_TIGER_BANNER and GoogleBannerAd for
 * every other position.
 */
package com.norvarix.tigerreader.advertisements.tigerpagebottom;

import com.norvarix.tigerreader.fetch.model.banner.BannerPosition;

class AdBannerFactory {

    static AdBanner createBanner (final BannerPosition position) {
        switch (position) {
            case BOTTOM_TIGER_BANNER:
                return new TigerBannerAd();
            default:
                return new GoogleBannerAd();
        }
    }

}
