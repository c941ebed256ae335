/*
 * Fetches a book site's pages over HTTP and turns them into raw book, chapter and text data,
 * driven by the selector rules of the one SiteSpec held in the instance. Each public method
 * downloads a page and selects elements with the matching rule set. Most methods fetch with Jsoup,
 * but the first search request uses a hand-built HttpURLConnection that can GET or POST. The
 * selected elements become RawBook or RawChapter objects, and paged listings also return the
 * absolute URL of the next page, which the getNext… methods take as their input. Relative hrefs
 * and srcs go through toAbsoluteUrl, which uses the site's scheme, host prefix and domain.
 * Exceptions are printed and swallowed: list methods return whatever had been assigned, chapter
 * text becomes null, and refreshBook returns the book with no fields changed.
 */
package com.norvarix.tigerreader.dataRaw.html;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.RawChapter;
import com.norvarix.tigerreader.dataRaw.model.BookListPage;
import com.norvarix.tigerreader.dataRaw.model.RankPage;
import com.norvarix.tigerreader.dataRaw.model.SearchResult;
import com.norvarix.tigerreader.dataRaw.convert.han.HanConverters;
import com.norvarix.tigerreader.dataRaw.rule.BookInfoRules;
import com.norvarix.tigerreader.dataRaw.rule.ChapterRules;
import com.norvarix.tigerreader.dataRaw.rule.ListPageRules;
import com.norvarix.tigerreader.dataRaw.rule.SearchRules;
import com.norvarix.tigerreader.dataRaw.rule.SelectorChain;
import com.norvarix.tigerreader.dataRaw.rule.text.TextExtractors;
import com.norvarix.tigerreader.dataRaw.site.SiteSpec;
import com.norvarix.tigerreader.dataRaw.source.BookSource;
import com.norvarix.tigerreader.dataRaw.text.TextExtractor;
import com.norvarix.tigerreader.converter.Converter;
import com.norvarix.tigerreader.converter.ConverterProvider;
import com.norvarix.tigerreader.utils.StreamUtils;
import com.norvarix.tigerreader.utils.UserAgents;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class HtmlBookSource implements BookSource {
    /**
     * Site description from which every method reads its rule sets, charsets, name, base URL and
     * URL parts; it is assigned only in the constructor.
     */
    private SiteSpec site;

    public HtmlBookSource(SiteSpec spec) {
        this.site = spec;
    }

    /**
     * Fetches an already-built search result page with the site's user agent and a 10-second
     * timeout, then parses it with the same search rules that searchBooks uses. On an exception
     * the books parsed before it are still returned, with a null next page if the link had not
     * been resolved yet.
     */
    @Override
    public BookListPage getNextSearchPage(String pageUrl, String keyword) {
        List<RawBook> rawbooks = new ArrayList<>();
        String nextPage = null;
        try
        {
            SearchRules listRule = this.site.getSearchRules();

            //读取并解析搜索结果页
            Document document = Jsoup.connect(pageUrl).userAgent(UserAgents.getUserAgent()).timeout(10000).get();

            // Book links on this page are resolved against the page's own URL, whereas the
            // next-page link below is resolved against the site's base URL.
            rawbooks = this.parseBooksByGrid(document, listRule, this.site.getName(), pageUrl);

            //解析下一页规则
            nextPage = this.resolveLink(document, listRule.getPageRule(), this.site.getBaseUrl());
            // Same encoding step as in searchBooks, but this one uses the site's default charset.
            if (nextPage != null && listRule.isUrlEncoded())
            {
                // The next-page href carries the raw keyword, and swapping in its encoded form
                // makes it a usable request URL, e.g. "ab c" becomes "ab+c". The keyword replaced
                // is the one passed in, not a Han-converted form.
                nextPage = nextPage.replace(keyword, URLEncoder.encode(keyword, this.site.getCharsetName()));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new BookListPage(rawbooks, nextPage);
    }

    /**
     * Sends the first search request itself rather than through Jsoup, so it can use either GET or
     * POST and can see redirect responses. A 2xx body is parsed for books and a next page. A 3xx
     * answer yields at most one book built from its Location header, and any other status yields
     * an empty list.
     */
    @Override
    public BookListPage searchBooks(String keyword, boolean byName) {
        List<RawBook> rawbooks = new ArrayList<>();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        String nextPage = null;
        try
        {
            SearchRules listRule = this.site.getSearchRules();

            //搜索关键字
            String searchKeyword = HanConverters.getDefault().convert(keyword, listRule.getHanMode());
            // From here on the keyword is its Han-converted form for the rule's han mode, and that
            // form is what goes into both the query string and the POST body.
            String queryUrl = listRule.getUrl();
            // The method name is compared case-sensitively, so only the exact strings "GET" and
            // "POST" enable the query-building branch here and the body-writing branch below.
            if (listRule.getMethod().equals("GET"))
            {
                //以get方法调用url
                String param = searchKeyword;
                // The keyword is URL-encoded only when the search rules ask for it, using the
                // charset given by getCharsetName(1).
                if (listRule.isUrlEncoded()) param = URLEncoder.encode(searchKeyword, this.site.getCharsetName(1));

                //填充关键字
                String queryInfo = listRule.getQueryTemplate().replace(
                        "<<<KEYWORD_PLACE_HOLDER>>>", param);
                //填充参数
                queryInfo = this.applySearchType(byName, listRule.getSearchTypes(), queryInfo);

                //附加参数
                if (listRule.isQueryString()) queryInfo = queryUrl + "?" + queryInfo;
                else queryInfo = queryUrl + queryInfo;
                queryUrl = queryInfo;
            }

            URL url = new URL(queryUrl);
            connection = (HttpURLConnection) url.openConnection();

            //设置连接参数
            connection.setRequestProperty("User-Agent", UserAgents.getUserAgent());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Redirects are not followed so that a 3xx status reaches the branch below, where its
            // Location header is taken as a book page.
            connection.setInstanceFollowRedirects(false);

            connection.setRequestMethod(listRule.getMethod());
            // Output is enabled only for POST, which needs it for getOutputStream() below.
            connection.setDoOutput(listRule.getMethod().equals("POST"));
            connection.setDoInput(true);

            if(listRule.getMethod().equals("POST"))
            {
                // Unlike the GET branch, the keyword goes into the POST body without URL encoding,
                // whatever isUrlEncoded() says.
                String queryInfo = listRule.getQueryTemplate().replace(
                        "<<<KEYWORD_PLACE_HOLDER>>>", searchKeyword);
                queryInfo = this.applySearchType(byName, listRule.getSearchTypes(), queryInfo);

                byte[] bytes = queryInfo.getBytes(this.site.getCharsetName(1));
                // Content-Length counts encoded bytes, not characters: if the charset uses two
                // bytes per Han character, a four-character keyword adds eight bytes, not four.
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));

                // 获得输出流，向服务器输出数据
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(bytes);
                outputStream.close();
            }

            //开始发送请求
            int code = connection.getResponseCode();

            //分析返回结果
            if(code / 100 == 2)
            {
                //获取页面内容
                inputStream = connection.getInputStream();
                // The body is read fully into memory and decoded with the getCharsetName(2)
                // charset, which may differ from the getCharsetName(1) charset used to encode the
                // request.
                byte[] bytes = StreamUtils.readBytes(inputStream);
                String encoding = this.site.getCharsetName(2);
                String htmlString = new String(bytes, encoding);

                //解析DOM树
                Document document = Jsoup.parse(htmlString, "", Parser.xmlParser());

                // The page was parsed with Jsoup's XML parser, so no HTML tag repair is applied
                // before the search selectors run. Book links are resolved against the site's base
                // URL.
                rawbooks = this.parseBooksByGrid(document, listRule, this.site.getName(), this.site.getBaseUrl());

                //解析下一页规则
                String referer = listRule.getReferer();
                // Without a rule-defined referer, relative next-page links are resolved against
                // getBaseUrl().
                if (referer == null) referer = this.site.getBaseUrl();
                nextPage = this.resolveLink(document, listRule.getPageRule(), referer);
                if (nextPage != null && listRule.isUrlEncoded())
                {
                    // Here the keyword spliced out of the link is the Han-converted one, and it is
                    // encoded with the getCharsetName(2) charset.
                    nextPage = nextPage.replace(searchKeyword, URLEncoder.encode(searchKeyword,
                            this.site.getCharsetName(2)));
                }
            }
            else {
                // Status classes come from integer division: 302 / 100 is 3 and lands here, while
                // 404 or 500 end with an empty list and no next page.
                if (code / 100 == 3)
                {
                    String location = connection.getHeaderField("Location");
                    // A Location header may be relative, so it is made absolute against the site's
                    // base URL before use.
                    location = this.toAbsoluteUrl(location, this.site.getBaseUrl());
                    if (!ViewUtils.isEmpty(location))
                    {
                        // The redirect target becomes a book with only its source and URL set; all
                        // other constructor arguments are null.
                        RawBook rawbook = new RawBook(this.site.getName(), null, location,
                                null, null, null, null, null, null, null);
                        rawbooks.add(rawbook);
                    }
                }
                nextPage = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            // Runs on success and on failure alike, so the stream and connection are released even
            // when parsing throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ioe) { ioe.printStackTrace(); }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new BookListPage(rawbooks, nextPage);
    }

    /**
     * Reads a table-of-contents page and returns its chapters with absolute URLs. Entries lacking
     * a name element, a link element or an accepted href are skipped. On an exception the chapters
     * gathered so far are returned, unfiltered.
     */
    @Override
    public List<RawChapter> getChapters(String url) {
        List<RawChapter> chapterList = new ArrayList<>();
        try
        {
            ChapterRules tocRules = this.site.getTocRules();

            //去网络中读取并解析小说目录页面
            Document document = Jsoup.connect(url).userAgent(UserAgents.getUserAgent()).timeout(10000).get();
            Elements listElements = tocRules.getListRule().selectAll(document);

            //依次分析目录列表
            for (int i = 0; i < listElements.size(); ++i)
            {
                Element lielement = listElements.get(i);

                //获取章节名以及地址
                Element textEl = tocRules.getNameRule().selectOne(lielement);
                Element urlEl = tocRules.getUrlRule().selectOne(lielement);

                if (textEl == null || urlEl == null) continue;
                String name = textEl.text().trim();
                String href = urlEl.attr("href");

                //发现符合规则的章节名
                if(this.isValidChapterHref(href))
                {
                    String nextUrl = this.toAbsoluteUrl(href, url);
                    RawChapter chapter = new RawChapter(name, nextUrl);
                    // With isReversed() true, chapters stay in page order. Otherwise each one is
                    // inserted at index 0, so a page listing 1, 2, 3 yields 3, 2, 1.
                    if(tocRules.isReversed())
                    {
                        chapterList.add(chapter);
                    }
                    else
                    {
                        chapterList.add(0, chapter);
                    }
                }
            }

            //过滤章节列表
            if(tocRules.getFilter() != null)
            {
                // The filter returns a list that replaces the gathered one, so its result is
                // assigned back.
                chapterList = tocRules.getFilter().filter(chapterList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return chapterList;
    }

    /**
     * Returns the chapter body as plain text, or null if the fetch or any later step throws.
     */
    @Override
    public String getChapterContent(String chapterUrl) {
        String content = null;
        try
        {
            //去网络中读取并解析小说正文文件
            Document document = Jsoup.connect(chapterUrl).userAgent(UserAgents.getUserAgent()).timeout(10000).get();
            // Scripts and links are removed from the body first, so their code and link labels do
            // not reach the extracted text.
            Element bodyEl = document.body();
            //移除正文中的js以及链接
            bodyEl.select("script").remove();
            bodyEl.select("a").remove();

            content = TextExtractor.extractText(bodyEl);

            //转换为国标文件内容
            content = this.site.getContentFilter().getFilter().apply(content);
            // The site's content filter runs before conversion to simplified characters, so its
            // patterns see the text in the page's own form.
            Converter converter = ConverterProvider.getConverter();
            content = converter.toSimplified(content);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    /**
     * The key maps, through the category rules, directly to the URL of the first category page. An
     * empty mapping returns an empty result without any request. That URL is also the base for
     * relative book, cover and next-page links.
     */
    @Override
    public SearchResult getCategoryList(String categoryKey) {
        List<RawBook> rawbooks = new ArrayList<>();
        String nextUrl = null;
        try
        {
            ListPageRules categoryRules = this.site.getCategoryRules();
            String param = categoryRules.getParam(categoryKey);
            if(!ViewUtils.isEmpty(param))
            {
                //根据分类名获取分类页url
                Document document = Jsoup.connect(param).userAgent(UserAgents.getUserAgent()).timeout(10000).get();

                rawbooks = this.parseBooksByRule(document, categoryRules, param, this.site.getName());
                nextUrl = this.resolveLink(document, categoryRules.getNextPage(), param);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return new SearchResult(rawbooks, nextUrl);
    }

    /**
     * Same flow as getCategoryList, using the rank rules and returning a RankPage.
     */
    @Override
    public RankPage getRankPage(String rankKey) {
        List<RawBook> rawbooks = new ArrayList<>();
        String nextUrl = null;
        try
        {
            ListPageRules pageRules = this.site.getRankRules();
            String param = pageRules.getParam(rankKey);
            if(!ViewUtils.isEmpty(param))
            {
                //根据分类名获取分类页url
                Document document = Jsoup.connect(param).userAgent(UserAgents.getUserAgent()).timeout(10000).get();

                rawbooks = this.parseBooksByRule(document, pageRules, param, this.site.getName());
                nextUrl = this.resolveLink(document, pageRules.getNextPage(), param);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return new RankPage(rawbooks, nextUrl);

    }

    /**
     * Fetches a later category page, such as the next URL of an earlier result, and uses that page
     * URL as the base for relative links.
     */
    @Override
    public SearchResult getNextCategoryPage(String url) {
        List<RawBook> rawbooks = new ArrayList<>();
        String nextUrl = null;
        try
        {
            Document document = Jsoup.connect(url).userAgent(UserAgents.getUserAgent()).timeout(10000).get();

            rawbooks = this.parseBooksByRule(document, this.site.getCategoryRules(), url, this.site.getName());
            nextUrl = this.resolveLink(document, this.site.getCategoryRules().getNextPage(), url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return new SearchResult(rawbooks, nextUrl);
    }

    /**
     * Rank counterpart of getNextCategoryPage, reading the rank rules on each call.
     */
    @Override
    public RankPage getNextRankPage(String url) {
        List<RawBook> rawbooks = new ArrayList<>();
        String nextUrl = null;
        try
        {
            Document document = Jsoup.connect(url).userAgent(UserAgents.getUserAgent()).timeout(10000).get();

            rawbooks = this.parseBooksByRule(document, this.site.getRankRules(), url, this.site.getName());
            nextUrl = this.resolveLink(document, this.site.getRankRules().getNextPage(), url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return new RankPage(rawbooks, nextUrl);
    }

    /**
     * Returns the absolute href of the first element the chain selects. It returns null when there
     * is no chain or no match, and the list methods pass that null on as their next page.
     */
    private String resolveLink(Document document, SelectorChain rules, String baseUrl) {
        String result = null;
        if(rules != null)
        {
            Element linkEl = rules.selectOne(document);
            if(linkEl != null)
            {
                result = this.toAbsoluteUrl(linkEl.attr("href"), baseUrl);
            }
        }
        return result;
    }

    /**
     * Joins only the element's own text nodes and leaves out text inside child elements: for
     * <span>Ongoing<b>!</b></span> it returns "Ongoing".
     */
    private String collectTextNodes(Element el) {
        StringBuilder elStr = new StringBuilder();
        for (TextNode text : el.textNodes()) {
            elStr.append(text.text());
        }
        return elStr.toString();
    }

    /**
     * If the search-type map has no non-empty entry for the chosen type, the placeholder stays in the
     * query unchanged.
     */
    private String applySearchType(boolean byName, Map<String, String> searchTypes, String queryInfo) {
        // The byName flag picks which entry of the site's search-type map fills the type
        // placeholder: the name entry for true, the author entry for false.
        String type;
        if (byName) {
            type = searchTypes.get("PAM_VALUE_SEARCH_TYPE_NAME");
        } else {
            type = searchTypes.get("PAM_VALUE_SEARCH_TYPE_AUTHOR");
        }
        if (!ViewUtils.isEmpty(type)) {
            return queryInfo.replace("<<<PARAMETER_SEARCH_TYPE_PLACEHOLDER>>>", type);
        }
        return queryInfo;
    }

    /* 根据指定规则从Document中解析出书籍列表（主要用于分类页） */
    private List<RawBook> parseBooksByRule(Document document, ListPageRules listRules, String baseUrl, String source)
    {
        // The href of the link element becomes the book URL, the filtered, trimmed text of the
        // title element the book name, and the src of the optional cover element the image URL.
        List<RawBook> rawbooks = new ArrayList<>();
        // Items without a link or title element are skipped, so the result can be shorter than the
        // number of matched items.
        SelectorChain itemRules = listRules.getItems();
        SelectorChain linkChain = listRules.getLink();
        SelectorChain titleChain = listRules.getTitle();
        SelectorChain coverChain = listRules.getCoverRule();

        Elements listElements = itemRules.selectAll(document);

        if (listElements != null && listElements.size() > 0)
        {
            for (Element listElement : listElements)
            {
                Element linkE = linkChain.selectOne(listElement);
                Element titleE = titleChain.selectOne(listElement);
                if(linkE == null || titleE == null) continue;
                String bookUrl = this.toAbsoluteUrl(linkE.attr("href"), baseUrl);
                String bookName = titleE.text();
                if(bookName != null) bookName = titleChain.filterText(bookName).trim();
                String imageUrl = null;
                if(coverChain != null)
                {
                    Element imageE = coverChain.selectOne(listElement);
                    if(imageE != null)
                        imageUrl = this.toAbsoluteUrl(imageE.attr("src"), baseUrl);
                }
                RawBook rawbook = new RawBook(source, bookName, bookUrl, null,
                        null, null, imageUrl, null, null, null);
                rawbooks.add(rawbook);
            }
        }
        return rawbooks;
    }

    /* 根据指定规则从Document中解析出书籍列表（主要用于搜索结果）*/
    private List<RawBook> parseBooksByGrid(Document document, SearchRules searchRules, String source, String baseUrl)
    {
        // The src matched by getCoverRule(), when that rule exists, becomes the image URL.
        List<RawBook> rawbooks = new ArrayList<>();
        // List, link and title elements come from the search rules' own select methods. Items
        // missing a link or title are skipped here too.
        Elements listElements = searchRules.selectList(document);

        if (listElements != null && listElements.size() > 0)
        {
            for (int k = 0; k < listElements.size(); ++k)
            {
                Element listElement = listElements.get(k);
                Element linkE = searchRules.selectLink(listElement);
                Element titleE = searchRules.selectTitle(listElement);
                if(linkE == null || titleE == null) continue;
                String bookUrl = this.toAbsoluteUrl(linkE.attr("href"), baseUrl);
                String imageUrl = null;
                if(searchRules.getCoverRule() != null)
                {
                    Element imageE = searchRules.getCoverRule().selectOne(listElement);
                    if(imageE != null)
                        imageUrl = this.toAbsoluteUrl(imageE.attr("src"), baseUrl);
                }


                // The name is Jsoup's whitespace-normalized text of the title element, with no
                // rule filter applied, unlike parseBooksByRule.
                RawBook rawbook = new RawBook(source, titleE.text(), bookUrl,
                        null, null, null, imageUrl, null, null, null);
                rawbooks.add(rawbook);
            }
        }
        return rawbooks;
    }

    private String toAbsoluteUrl(String url, String baseUrl) {
        // A protocol-relative link takes the site's scheme.
        if (url.startsWith("//"))
        {
            url = this.site.getScheme() + url.substring(2);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            if (!baseUrl.endsWith("/"))
            {
                baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/")) + "/";
            }
            if (!url.contains(this.site.getDomain()))
            {
                if (url.startsWith("/"))
                {
                    // A root-relative link is rebuilt from scheme, host prefix and domain,
                    // ignoring the base: "/book/7/" becomes getScheme() + getHostPrefix() +
                    // getDomain() + "/book/7/".
                    String subUrl = url.substring(1, url.length());
                    url = this.site.getScheme() + this.site.getHostPrefix() + this.site.getDomain() + "/" + subUrl;
                }
                else
                {
                    url = baseUrl + url;
                }
            }
        }
        return url;
    }

    /**
     * Rejects hrefs containing a parenthesis anywhere, such as "javascript:void(0)", and a bare
     * "#" even with spaces around it.
     */
    private boolean isValidChapterHref(String href) {
        return !href.matches(".*[()].*") && !href.trim().equals("#");
    }

    /**
     * Fills in only the fields of the given book that are still empty, reading them from its
     * detail page with the detail rules, and keeps fields that are already set. The same object is
     * returned; with an empty book URL no request is made. If anything throws, nothing is updated,
     * because updateAttributes runs last.
     */
    @Override
    public RawBook refreshBook(RawBook rawbook) {
        if(!ViewUtils.isEmpty(rawbook.getBookUrl()))
        {
            Document bookDetailDocument;

            //先读取图书信息配置
            BookInfoRules infoRules = this.site.getDetailRules();
            Converter converter = ConverterProvider.getConverter();

            try
            {
                bookDetailDocument = Jsoup.connect(rawbook.getBookUrl()).userAgent(UserAgents.getUserAgent()).timeout(10000).get();
                String bookName = rawbook.getBookName();
                if(ViewUtils.isEmpty(bookName))
                {
                    // The title is extracted in the rule's text mode and then converted to
                    // simplified characters.
                    Element titleEl = infoRules.getTitleRule().selectOne(bookDetailDocument);
                    if (titleEl != null)
                    {
                        bookName = TextExtractors.getDefault().extract(titleEl, infoRules.getTextMode());
                        if(bookName != null)
                            bookName = converter.toSimplified(bookName);
                    }
                }

                String authorName = rawbook.getBookAuthor();
                if(ViewUtils.isEmpty(authorName))
                {
                    SelectorChain authorRules = infoRules.getAuthorRule();
                    Element authorEl = authorRules.selectOne(bookDetailDocument);
                    if (authorEl != null)
                    {
                        authorName = authorRules.filterText(authorEl.text());
                        if(authorName != null)
                        {
                            // trim() does not remove U+00A0, so non-breaking spaces are stripped
                            // separately, including any between words.
                            authorName = authorName.trim().replaceAll("\\u00A0", "");
                            authorName = converter.toSimplified(authorName);
                        }
                    }
                }

                String chapterListUrl = rawbook.getChapterListUrl();
                if(ViewUtils.isEmpty(chapterListUrl))
                {
                    // Without a chapter-list rule, the book page itself is used as the
                    // table-of-contents URL.
                    if (infoRules.getChapterListRule() == null)
                    {
                        chapterListUrl = rawbook.getBookUrl();
                    }
                    else
                    {
                        // The chapter-list link is resolved against the book URL. If no element
                        // matches, chapterListUrl stays empty.
                        Element chapterListEl = infoRules.getChapterListRule().selectOne(bookDetailDocument);
                        if (chapterListEl != null)
                            chapterListUrl = this.toAbsoluteUrl(chapterListEl.attr("href"), rawbook.getBookUrl());
                    }
                }

                String introduction = rawbook.getBookDesc();
                if(ViewUtils.isEmpty(introduction))
                {
                    Element introductionEl = infoRules.getIntroRule().selectOne(bookDetailDocument);
                    if (introductionEl != null)
                    {
                        String text = "";
                        List<TextNode> textNodes = introductionEl.textNodes();
                        for (TextNode text1 : textNodes)
                        {
                            text += text1.text();
                        }
                        // Only the intro element's own text nodes are joined, then all whitespace
                        // is removed, so "First line" and " second line" give
                        // "Firstlinesecondline". Unlike the title and author, no simplified
                        // conversion is applied.
                        introduction = text.replaceAll("\\s+", "");
                    }
                }

                String coverUrl = rawbook.getCoverImageUrl();
                if(ViewUtils.isEmpty(coverUrl))
                {
                    // The cover src is resolved against the book URL.
                    Element imageEl = infoRules.getCoverRule().selectOne(bookDetailDocument);
                    if (imageEl != null)
                        coverUrl = this.toAbsoluteUrl(imageEl.attr("src"), rawbook.getBookUrl());
                }

                String updateTime = rawbook.getLastUpdateTime();
                if(ViewUtils.isEmpty(updateTime))
                {
                    // The update-time, status and word-count rules are optional here; each field
                    // is skipped when its chain is null.
                    SelectorChain updateTimeChain = infoRules.getUpdateTimeRule();
                    if(updateTimeChain != null)
                    {
                        Element updateTimeEl = updateTimeChain.selectOne(bookDetailDocument);
                        if (updateTimeEl != null)
                        {
                            // Update time uses only the element's direct text, so text in nested
                            // tags is not included before filtering.
                            updateTime = updateTimeChain.filterText(this.collectTextNodes(updateTimeEl));
                        }
                    }
                }

                String updateStatus = rawbook.getUpdateStatus();
                if(ViewUtils.isEmpty(updateStatus))
                {
                    SelectorChain statusChain = infoRules.getStatusRule();
                    if(statusChain != null)
                    {
                        Element statusEl = statusChain.selectOne(bookDetailDocument);
                        if(statusEl != null)
                            updateStatus = statusChain.filterText(statusEl.text());
                    }

                }

                String words = rawbook.getTotalWordCount();
                if(ViewUtils.isEmpty(words))
                {
                    SelectorChain wordsChain = infoRules.getWordCountRule();
                    if(wordsChain != null)
                    {
                        Element wordsEl = wordsChain.selectOne(bookDetailDocument);
                        if(wordsEl != null)
                            words = wordsChain.filterText(wordsEl.text());
                    }
                }


                // The second argument is null; every other value is either the book's own value or
                // the one just read from the page.
                rawbook.updateAttributes(bookName, null, chapterListUrl, authorName, introduction, coverUrl, updateTime, updateStatus, words);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return rawbook;
    }
}
