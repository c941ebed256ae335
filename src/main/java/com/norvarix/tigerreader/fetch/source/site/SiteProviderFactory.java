/*
 * Returns a new DefaultSiteProvider behind the SiteProvider interface.
 */
package com.norvarix.tigerreader.fetch.source.site;

public class SiteProviderFactory {

    public static SiteProvider create() {
        return new DefaultSiteProvider();
    }

}
