package com.norvarix.tigerreader.fetch.model.ad;

/**
 * Package-private so callers see only AdInfo; fields are set once here and have no setters.
 */
class AdInfoImpl implements AdInfo {

    private String title;
    private String link;

    AdInfoImpl(String title, String link) {
        this.title = title;
        this.link = link;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLink() {
        return link;
    }
}
