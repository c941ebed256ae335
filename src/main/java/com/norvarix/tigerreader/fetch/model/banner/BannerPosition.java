package com.norvarix.tigerreader.fetch.model.banner;

/**
 * 广告位置
 */

public enum BannerPosition {

    /**
     * Each constant names one bottom banner slot by its ad source.
     */
    BOTTOM_GOOGLE_BANNER,  //底部 google banner

    BOTTOM_FACEBOOK_BANNER, //底部 facebook banner

    BOTTOM_TIGER_BANNER; //底部 TigerReader banner
}
