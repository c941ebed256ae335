// Stand-in for the book sites www.piaotian.com and www.qiuxiaoshuo.com, for tests (no machine here
// reaches the real ones). It runs on 127.0.0.1 as the HTTP proxy the app's requests go through
// (http.proxyHost/http.proxyPort), dispatches on the requested host and path, and renders each
// page in that site's layout and charset from books.json beside this class. Nothing is stored
// ready-made; any other host or path answers 404.
package com.norvarix.booksite;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BookSiteServer {
    public static final String PIAOTIAN = "www.piaotian.com";
    public static final String QIUXIAOSHUO = "www.qiuxiaoshuo.com";
    static final Charset GBK = Charset.forName("GBK");
    /** Rows per list or search page, small so that paging is exercised. */
    static final int PAGE_SIZE = 2;

    public static class Chapter {
        public String title;
        public List<String> lines;
    }

    /** One book of books.json; categories and ranks hold the app's CATEGORY_* and RANK_* keys. */
    public static class Book {
        public int id;
        public String name, author, genre, status, updated, cover, intro;
        public List<String> sites, categories, ranks;
        public List<Chapter> chapters;

        public String infoUrl(String site) {
            return PIAOTIAN.equals(site) ? Piaotian.info(this) : Qiuxiaoshuo.info(this);
        }

        public String chapterListUrl(String site) {
            return PIAOTIAN.equals(site) ? Piaotian.toc(this) : Qiuxiaoshuo.toc(this);
        }

        public int words() {
            return chapters.stream().flatMap(c -> c.lines.stream()).mapToInt(String::length).sum();
        }
    }

    private static BookSiteServer shared;
    private static List<Book> books;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int port;

    public static synchronized BookSiteServer startShared() {
        if (shared == null) {
            shared = new BookSiteServer();
        }
        if (shared.server == null) {
            shared.bind();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shared.port));
        return shared;
    }

    public static synchronized List<Book> books() {
        if (books == null) {
            try (InputStreamReader in = new InputStreamReader(
                    BookSiteServer.class.getResourceAsStream("books.json"), StandardCharsets.UTF_8)) {
                books = Arrays.asList(new Gson().fromJson(in, Book[].class));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return books;
    }

    public static void main(String[] args) {
        System.out.println(startShared().getPort());
    }

    public int getPort() {
        return port;
    }

    /** Absolute URLs (with raw query) of the requests answered so far, in arrival order. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        synchronized (BookSiteServer.class) {
            if (server != null) {
                server.stop(0);
                server = null;
            }
        }
    }

    private void bind() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-site");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String query = uri.getRawQuery();
        requests.add("http://" + host + uri.getRawPath() + (query == null ? "" : "?" + query));
        String page = null;
        try {
            if (PIAOTIAN.equals(host)) {
                page = Piaotian.render(uri.getPath(), params(query, new String(ex.getRequestBody().readAllBytes(), GBK), GBK));
            } else if (QIUXIAOSHUO.equals(host)) {
                // The app sends this site's keyword raw; a client that escapes it (OkHttp) does so in UTF-8.
                page = Qiuxiaoshuo.render(uri.getPath(), params(query, null, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        byte[] bytes = (page != null ? page : "<html><body>404 Not Found</body></html>").getBytes(GBK);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=gbk");
        ex.sendResponseHeaders(page != null ? 200 : 404, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query and form fields; %-escapes are decoded in the site's charset, other text kept as is. */
    private static Map<String, String> params(String query, String body, Charset charset) {
        Map<String, String> map = new HashMap<>();
        for (String part : (query == null ? "" : query).concat("&").concat(body == null ? "" : body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), charset));
            }
        }
        return map;
    }

    static List<Book> on(String site, Predicate<Book> filter) {
        return books().stream().filter(b -> b.sites.contains(site) && filter.test(b)).collect(Collectors.toList());
    }

    static Book book(String site, String id) {
        List<Book> found = on(site, b -> String.valueOf(b.id).equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    static Predicate<Book> listed(String key) {
        return b -> key != null && (b.categories.contains(key) || b.ranks.contains(key));
    }

    static Predicate<Book> matching(String keyword, boolean byAuthor) {
        return b -> keyword != null && !keyword.isEmpty() && (byAuthor ? b.author : b.name).contains(keyword);
    }

    /** The books of a 1-based page, or null when the page is past the end (a later page than any). */
    static List<Book> page(List<Book> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return page < 1 || (from >= all.size() && page > 1) ? null : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static boolean hasNext(List<Book> all, int page) {
        return page * PAGE_SIZE < all.size();
    }

    static int pages(List<Book> all) {
        return Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    static String head(String title) {
        return "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\" />"
                + "<title>" + title + "</title></head><body>";
    }
}
