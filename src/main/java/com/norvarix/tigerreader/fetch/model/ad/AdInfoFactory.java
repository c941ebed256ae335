package com.norvarix.tigerreader.fetch.model.ad;

/**
 * AdInfo 工厂类
 */

public class AdInfoFactory {

    /**
     * Title and link are stored as given, with no checks, including null.
     */
    public static AdInfo create(String title, String link) {
        return new AdInfoImpl(title, link);
    }

}
