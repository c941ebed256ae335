package com.norvarix.booksite;

import static com.norvarix.booksite.BookSiteServer.*;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pages of www.piaotian.com as PiaotianSource's rules read them; the server sends them in GBK. */
final class Piaotian {
    private static final String BASE = "http://www.piaotian.com";
    private static final Map<String, String> LISTS = Map.of(
            "booksort1", "CATEGORY_SORT_CHINESE_FANTASY", "booksort2", "CATEGORY_SORT_WUXIA_XIUZHEN",
            "booksort3", "CATEGORY_SORT_CITY_LOVE", "booksort4", "CATEGORY_SORT_WAR_HISTORY",
            "booksort5", "CATEGORY_NETWORK_GAMES", "booktopallvisit", "RANK_TYPE_ALL_VISIT",
            "booktopallvote", "RANK_TYLE_ALL_RECOMMEND", "booktopgoodnum", "RANK_TYPE_ALL_SAVE",
            "booktoptoptime", "RANK_TYPE_ALL_FINISHED", "booktopmonthvisit", "RANK_TYPE_MONTHLY");
    private static final Pattern LIST = Pattern.compile("/(\\w+)/0/(\\d+)\\.html");
    private static final Pattern INFO = Pattern.compile("/bookinfo/0/(\\d+)\\.html");
    private static final Pattern TOC = Pattern.compile("/html/0/(\\d+)/(index\\.html)?");
    private static final Pattern CHAPTER = Pattern.compile("/html/0/(\\d+)/(\\d+)\\.html");
    /** A cover image, as this site's pages name it: book id, file name. */
    static final Pattern COVER = Pattern.compile("/files/article/image/0/(\\d+)/([\\w.]+)");
    /** One of the site's notice lines that PiaotianSource strips from chapter text. */
    static final String NOTICE = "阅读更多小说最新章节请返回飘天文学网首页，永久地址：www.piaotian.net";

    private Piaotian() {
    }

    static String info(Book b) {
        return BASE + "/bookinfo/0/" + b.id + ".html";
    }

    static String toc(Book b) {
        return BASE + "/html/0/" + b.id + "/index.html";
    }

    static String render(String path, Map<String, String> q) {
        Matcher m;
        if (path.equals("/modules/article/search.php")) {
            // searchtype is "articlename" or "author"; later pages come back here by GET with page=n.
            String type = "author".equals(q.get("searchtype")) ? "author" : "articlename";
            String key = q.getOrDefault("searchkey", "");
            String link = path + "?searchkey=" + URLEncoder.encode(key, GBK) + "&amp;searchtype=" + type + "&amp;page=";
            return grid("搜索结果", on(PIAOTIAN, matching(key, type.equals("author"))),
                    Integer.parseInt(q.getOrDefault("page", "1")), p -> link + p);
        }
        if ((m = LIST.matcher(path)).matches() && LISTS.containsKey(m.group(1))) {
            String list = m.group(1);
            return grid("排行", on(PIAOTIAN, listed(LISTS.get(list))), Integer.parseInt(m.group(2)),
                    p -> "/" + list + "/0/" + p + ".html");
        }
        Book b;
        if ((m = INFO.matcher(path)).matches() && (b = book(PIAOTIAN, m.group(1))) != null) {
            return infoPage(b);
        }
        if ((m = TOC.matcher(path)).matches() && (b = book(PIAOTIAN, m.group(1))) != null) {
            StringBuilder sb = new StringBuilder(head(b.name + "最新章节"));
            sb.append("<div class=\"title\"><h1>").append(b.name).append("最新章节</h1></div>")
                    .append("<div class=\"mainbody\"><div class=\"centent\"><ul>");
            for (int i = 1; i <= b.chapters.size(); i++) {
                sb.append("<li><a href=\"").append(i).append(".html\">").append(b.chapters.get(i - 1).title).append("</a></li>");
            }
            return sb.append("</ul></div></div></body></html>").toString();
        }
        if ((m = CHAPTER.matcher(path)).matches() && (b = book(PIAOTIAN, m.group(1))) != null) {
            int n = Integer.parseInt(m.group(2));
            return n >= 1 && n <= b.chapters.size() ? chapterPage(b, b.chapters.get(n - 1)) : null;
        }
        return null;
    }

    /** A table.grid of books, used for search results, categories and ranks alike. */
    private static String grid(String title, List<Book> all, int page, IntFunction<String> link) {
        List<Book> rows = page(all, page);
        if (rows == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(head(title + "_飘天文学"));
        sb.append("<div class=\"main\"><div id=\"centerm\"><div id=\"content\">")
                .append("<table class=\"grid\" width=\"100%\" align=\"center\"><caption>").append(title).append("</caption>")
                .append("<tr align=\"center\"><th>文章名称</th><th>最新章节</th><th>作者</th><th>字数</th><th>更新</th><th>状态</th></tr>");
        for (Book b : rows) {
            int last = b.chapters.size();
            sb.append("<tr><td class=\"odd\"><a href=\"").append(info(b)).append("\">").append(b.name)
                    .append("</a></td><td class=\"even\"><a href=\"/html/0/").append(b.id).append('/').append(last).append(".html\">")
                    .append(b.chapters.get(last - 1).title).append("</a></td><td class=\"odd\">").append(b.author)
                    .append("</td><td class=\"even\">").append(b.words()).append("</td><td class=\"odd\">").append(b.updated)
                    .append("</td><td class=\"even\">").append(b.status).append("</td></tr>");
        }
        sb.append("</table><div class=\"pages\"><div id=\"pagelink\"><em id=\"pagestats\">").append(page).append('/')
                .append(pages(all)).append("</em>");
        if (page > 1) {
            sb.append("<a href=\"").append(link.apply(page - 1)).append("\" class=\"prev\">&lt;</a>");
        }
        if (hasNext(all, page)) {
            sb.append("<a href=\"").append(link.apply(page + 1)).append("\" class=\"next\">&gt;</a>");
        }
        return sb.append("</div></div></div></div></div></body></html>").toString();
    }

    private static String infoPage(Book b) {
        String td = "<td width=\"25%\">";
        // Click and recommend totals are fixed at 0 for every book in this stub, whereas the live
        // site's page shows each book's own counts.
        return head(b.name + "_飘天文学") + "<div id=\"content\"><table width=\"100%\" border=\"0\"><tbody>"
                + "<tr><td><table width=\"100%\"><tbody>"
                + "<tr><td colspan=\"4\"><table width=\"100%\"><tbody><tr><td align=\"center\"><span><h1>" + b.name
                + "</h1></span></td></tr></tbody></table></td></tr>"
                + "<tr>" + td + "类    别：" + b.genre + "</td>" + td + "作    者：" + b.author + "</td>" + td
                + "管 理 员：飘天文学</td>" + td + "全文长度：" + b.words() + "字</td></tr>"
                + "<tr>" + td + "最后更新：" + b.updated + "</td>" + td + "文章状态：" + b.status + "</td>" + td
                + "总点击数：0</td>" + td + "总推荐数：0</td></tr>"
                + "</tbody></table></td></tr>"
                + "<tr><td><a href=\"/modules/article/addbookcase.php?bid=" + b.id + "\">加入书架</a></td></tr>"
                + "<tr><td>&nbsp;</td></tr>"
                + "<tr><td><table width=\"100%\"><tbody><tr><td width=\"20%\"><a href=\"" + toc(b) + "\">点击阅读</a></td>"
                + "<td><a href=\"" + info(b) + "\"><img src=\"/files/article/image/0/" + b.id + "/" + b.cover
                + "\" align=\"right\" /></a><div><span class=\"hottext\">内容简介：</span><br />" + b.intro
                + "</div></td></tr></tbody></table></td></tr>"
                + "</tbody></table></div></body></html>";
    }

    private static String chapterPage(Book b, Chapter c) {
        StringBuilder sb = new StringBuilder(head(c.title + "," + b.name + "-飘天文学"));
        sb.append("<div id=\"main\"><h1><a href=\"").append(info(b)).append("\">").append(b.name).append("</a> ")
                .append(c.title).append("</h1><table width=\"100%\"><tr><td><a href=\"index.html\">返回书页</a></td></tr></table>");
        for (String line : c.lines) {
            sb.append("<br />&nbsp;&nbsp;&nbsp;&nbsp;").append(line).append("<br />");
        }
        return sb.append("<br />&nbsp;&nbsp;&nbsp;&nbsp;").append(NOTICE)
                .append("<br /><script type=\"text/javascript\">show_ad();</script></div></body></html>").toString();
    }
}
