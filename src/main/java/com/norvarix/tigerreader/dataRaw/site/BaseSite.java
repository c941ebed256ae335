/*
 * Base for site definitions. A subclass supplies host strings, encodings and rule objects through
 * abstract hooks, and the SiteSpec getters return what those hooks produced. Each rule field holds
 * whatever its init hook stored, which may be null, as for rank rules in EightDushuSite.
 */
package com.norvarix.tigerreader.dataRaw.site;

import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolder;
import com.norvarix.tigerreader.fetch.filter.rule.holder.FilterHolderFactory;
import com.norvarix.tigerreader.fetch.filter.rule.text.TextFilters;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;

public abstract class BaseSite implements SiteSpec{
    protected ChapterRules bookRules;
    protected SearchRules searchRules;
    protected ListPageRules listPageRules;
    protected ListPageRules rankRules;
    protected BookInfoRules infoRules;
    protected FilterHolder contentFilter;

    /**
     * The hooks run in this fixed order during BaseSite construction, before any subclass field
     * initializer or constructor body. A hook therefore cannot rely on subclass fields, and a
     * subclass field initializer that ran later could overwrite what a hook stored.
     */
    protected BaseSite() {
        initBookRules();
        initSearchRules();
        initListRules();
        initRankRules();
        initInfoRules();
        initContentFilter();
    }

    protected abstract String hostName();

    protected abstract String scheme();

    protected abstract String domain();

    protected abstract String baseUrl();

    protected abstract String defaultEncoding();

    protected abstract void initBookRules();

    protected abstract void initSearchRules();

    protected abstract void initListRules();

    protected abstract void initRankRules();

    protected abstract void initInfoRules();

    /**
     * Maps a numeric charset id to an encoding name. getCharsetName calls it only when the first
     * argument is an Integer.
     */
    protected abstract String encodingOf(int charsetId);

    /**
     * Defaults to a holder of a no-op filter; subclasses may override this.
     */
    protected void initContentFilter() {
        contentFilter = FilterHolderFactory.create(TextFilters.createNoOp());
    }

    // An Integer first argument selects the charset; otherwise the default encoding is used.
    @Override
    public String getCharsetName(Object... args) {
        // For EightDushuSite, getCharsetName(2) gives UTF-8. No arguments, or a first argument
        // that is not an Integer, such as a String, gives defaultEncoding.
        if (args.length > 0) {
            Object arg = args[0];
            if (arg instanceof Integer) {
                return encodingOf((Integer) arg);
            }
        }
        return defaultEncoding();
    }

    @Override
    public String getName() {
        return hostName();
    }

    @Override
    public String getScheme() {
        return scheme();
    }

    @Override
    public String getHostPrefix() {
        // The same prefix applies to every site unless a subclass overrides it.
        return "www.";
    }

    @Override
    public String getDomain() {
        return domain();
    }

    @Override
    public String getBaseUrl() {
        return baseUrl();
    }

    @Override
    public ChapterRules getTocRules() {
        return bookRules;
    }

    @Override
    public SearchRules getSearchRules() {
        return searchRules;
    }

    @Override
    public ListPageRules getCategoryRules() {
        return listPageRules;
    }

    @Override
    public ListPageRules getRankRules() {
        return rankRules;
    }

    @Override
    public BookInfoRules getDetailRules() {
        return infoRules;
    }

    @Override
    public FilterHolder getContentFilter() {
        return contentFilter;
    }

}
