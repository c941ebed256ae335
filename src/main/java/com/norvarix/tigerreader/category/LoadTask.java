package com.norvarix.tigerreader.category;

/**
 * Pairs a source with a page url. A null url makes PageLoader start a first-page search.
 */
public class LoadTask {
    private String source;
    private String url;

    public LoadTask(String source, String url){
        this.source = source;
        this.url = url;
    }

    /**
     * Gives each queued run its own instance; without equals or hashCode, in-flight map keys
     * compare by identity.
     */
    public LoadTask copy(){
        return new LoadTask(source, url);
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

}
