/*
 * Hands out the built-in site provider, a new one on each call.
 */
package com.norvarix.tigerreader.sitelist;

public class SiteProviderFactory {
    public static SiteProvider createDefault() {
        return new DefaultSiteProvider();
    }
}
