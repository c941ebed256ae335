package com.norvarix.booksite;

import static com.norvarix.booksite.BookSiteServer.*;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pages of www.qiuxiaoshuo.com as QiuxiaoshuoSource's rules read them; the server sends them in GBK. */
final class Qiuxiaoshuo {
    private static final String BASE = "http://www.qiuxiaoshuo.com";
    private static final Map<String, String> LISTS = Map.of(
            "xuanhuanxiaoshuo", "CATEGORY_SORT_CHINESE_FANTASY", "dushixiaoshuo", "CATEGORY_SORT_CITY_LOVE");
    private static final Pattern LIST = Pattern.compile("/(\\w+)/(?:(\\d+)\\.htm)?");
    private static final Pattern RANK = Pattern.compile("/top/allvisit_(\\d+)\\.htm");
    private static final Pattern INFO = Pattern.compile("/book/(\\d+)\\.htm");
    private static final Pattern TOC = Pattern.compile("/read/(\\d+)/");
    private static final Pattern CHAPTER = Pattern.compile("/read/(\\d+)/(\\d+)\\.htm");
    /** A cover image, as this site's pages name it: book id, file name. */
    static final Pattern COVER = Pattern.compile("/files/cover/(\\d+)/([\\w.]+)");

    private Qiuxiaoshuo() {
    }

    static String info(Book b) {
        return BASE + "/book/" + b.id + ".htm";
    }

    static String toc(Book b) {
        return BASE + "/read/" + b.id + "/";
    }

    static String render(String path, Map<String, String> q) {
        Matcher m;
        if (path.equals("/search.htm")) {
            // One keyword for names and authors; pn counts pages from 0.
            String key = q.getOrDefault("keyword", "");
            String link = path + "?keyword=" + URLEncoder.encode(key, StandardCharsets.UTF_8) + "&amp;pn=";
            return novelList("搜索：" + key, on(QIUXIAOSHUO, matching(key, false).or(matching(key, true))),
                    Integer.parseInt(q.getOrDefault("pn", "0")) + 1, p -> link + (p - 1));
        }
        if ((m = LIST.matcher(path)).matches() && LISTS.containsKey(m.group(1))) {
            String list = m.group(1);
            return novelList("分类", on(QIUXIAOSHUO, listed(LISTS.get(list))),
                    m.group(2) == null ? 1 : Integer.parseInt(m.group(2)), p -> "/" + list + "/" + (p == 1 ? "" : p + ".htm"));
        }
        if ((m = RANK.matcher(path)).matches()) {
            return rankPage(on(QIUXIAOSHUO, listed("RANK_TYPE_ALL_VISIT")), Integer.parseInt(m.group(1)));
        }
        Book b;
        if ((m = INFO.matcher(path)).matches() && (b = book(QIUXIAOSHUO, m.group(1))) != null) {
            return infoPage(b);
        }
        if ((m = TOC.matcher(path)).matches() && (b = book(QIUXIAOSHUO, m.group(1))) != null) {
            StringBuilder sb = new StringBuilder(head(b.name + "章节目录"));
            sb.append("<div class=\"container\"><article class=\"panel panel-default\"><div class=\"panel-heading\"><h1>")
                    .append(b.name).append("</h1></div><div class=\"panel-body\"><ul id=\"chapters-list\" class=\"list-group\">");
            for (int i = 1; i <= b.chapters.size(); i++) {
                sb.append("<li class=\"list-group-item\"><a href=\"").append(i).append(".htm\">")
                        .append(b.chapters.get(i - 1).title).append("</a></li>");
            }
            return sb.append("</ul></div></article></div></body></html>").toString();
        }
        if ((m = CHAPTER.matcher(path)).matches() && (b = book(QIUXIAOSHUO, m.group(1))) != null) {
            int n = Integer.parseInt(m.group(2));
            if (n < 1 || n > b.chapters.size()) {
                return null;
            }
            Chapter c = b.chapters.get(n - 1);
            StringBuilder sb = new StringBuilder(head(c.title + "_" + b.name));
            sb.append("<div class=\"container\"><article class=\"panel panel-default\"><div class=\"panel-heading\"><h1>")
                    .append(c.title).append("</h1></div><div class=\"panel-body\" id=\"chaptercontent\">");
            for (String line : c.lines) {
                sb.append(line).append("<br />");
            }
            return sb.append("</div><div class=\"panel-footer\"><a href=\"./\">目录</a></div></article></div>")
                    .append("<script type=\"text/javascript\">tongji();</script></body></html>").toString();
        }
        return null;
    }

    /** The div#novel-list rows, used for search results and categories. */
    private static String novelList(String title, List<Book> all, int page, IntFunction<String> link) {
        List<Book> rows = page(all, page);
        if (rows == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(head(title + "_求小说"));
        sb.append("<div class=\"container\"><section class=\"panel panel-default\"><div class=\"panel-heading\">").append(title)
                .append("</div><div id=\"novel-list\"><ul class=\"list-group\">");
        int n = (page - 1) * PAGE_SIZE;
        for (Book b : rows) {
            int last = b.chapters.size();
            sb.append("<li class=\"list-group-item\"><div class=\"col-xs-1\">").append(++n).append("</div><div class=\"col-xs-3\"><a href=\"")
                    .append(info(b)).append("\">").append(b.name).append("</a></div><div class=\"col-xs-4\"><a href=\"/read/")
                    .append(b.id).append('/').append(last).append(".htm\">").append(b.chapters.get(last - 1).title)
                    .append("</a></div><div class=\"col-xs-2\">").append(b.author).append("</div><div class=\"col-xs-2\">")
                    .append(b.status).append("</div></li>");
        }
        if (hasNext(all, page)) {
            // QiuxiaoshuoSource looks for the last link of div.listMore inside the last row.
            sb.append("<li class=\"list-group-item\"><div class=\"listMore\"><ul class=\"pagination\">");
            if (page > 1) {
                sb.append("<li><a href=\"").append(link.apply(page - 1)).append("\">上一页</a></li>");
            }
            sb.append("<li><a href=\"").append(link.apply(page + 1)).append("\">下一页</a></li></ul></div></li>");
        }
        return sb.append("</ul></div></section></div></body></html>").toString();
    }

    private static String rankPage(List<Book> all, int page) {
        List<Book> rows = page(all, page);
        if (rows == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(head("总点击榜_求小说"));
        sb.append("<section class=\"list\"><div class=\"list_l\"><h2>总点击榜</h2><ul>");
        for (Book b : rows) {
            sb.append("<li><div class=\"title\"><h3><a href=\"").append(info(b)).append("\">").append(b.name)
                    .append("</a></h3><span>作者：").append(b.author).append("</span></div><p>").append(b.intro).append("</p></li>");
        }
        sb.append("</ul><div class=\"pagelink\"><em>").append(page).append('/').append(pages(all)).append("</em>");
        if (page > 1) {
            sb.append("<a class=\"prev\" href=\"/top/allvisit_").append(page - 1).append(".htm\">上一页</a>");
        }
        if (hasNext(all, page)) {
            sb.append("<a class=\"next\" href=\"/top/allvisit_").append(page + 1).append(".htm\">下一页</a>");
        }
        return sb.append("</div></div></section></body></html>").toString();
    }

    private static String infoPage(Book b) {
        int last = b.chapters.size();
        return head(b.name + "_求小说") + "<div class=\"container\"><article class=\"panel panel-default\"><div class=\"panel-body\">"
                + "<div class=\"row\"><div class=\"col-xs-2\"><img src=\"/files/cover/" + b.id + "/" + b.cover + "\" alt=\"" + b.name + "\" /></div>"
                + "<div class=\"col-xs-8\"><ul class=\"list-group\">"
                + "<li class=\"list-group-item\"><h1>" + b.name + " <small>作者：" + b.author + "</small></h1></li>"
                + "<li class=\"list-group-item\">类别：" + b.genre + "</li>"
                + "<li class=\"list-group-item\">状态：" + b.status + "</li>"
                + "<li class=\"list-group-item\">更新时间：" + b.updated + "</li></ul></div></div>"
                + "<div class=\"panel panel-default\"><div class=\"panel-heading\">内容简介</div>"
                + "<div class=\"panel-body\"><p id=\"shot\">" + b.intro + "</p></div><ul class=\"list-group\">"
                + "<li class=\"list-group-item\"><a href=\"/read/" + b.id + "/" + last + ".htm\">最新章节："
                + b.chapters.get(last - 1).title + "</a></li>"
                + "<li class=\"list-group-item\"><a href=\"/read/" + b.id + "/\">查看全部章节</a></li></ul></div>"
                + "</div></article></div></body></html>";
    }
}
