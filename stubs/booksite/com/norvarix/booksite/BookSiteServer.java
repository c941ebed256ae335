// Stand-in for the book sites www.piaotian.com and www.qiuxiaoshuo.com, for tests (no machine here
// reaches the real ones). It runs on 127.0.0.1 as the HTTP proxy the app's requests go through
// (http.proxyHost/http.proxyPort), a plain socket server answering one request per connection. It
// dispatches on the requested host and path, and renders each page in that site's layout and
// charset from books.json beside this class, and each book's cover as a solid colour from its id.
// Nothing is stored ready-made; any other host or path answers 404.
package com.norvarix.booksite;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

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
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "book-site");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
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
                try {
                    server.close();
                } catch (IOException ignored) {
                }
                server = null;
            }
        }
    }

    private void bind() {
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = server.getLocalPort();
        ServerSocket listening = server;
        pool.execute(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /**
     * One request, one response, then the connection closes. The request line is read as UTF-8:
     * a client that leaves a non-ASCII keyword unescaped sends its UTF-8 bytes.
     */
    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String line = line(in);
            if (line.isEmpty()) {
                return;
            }
            int first = line.indexOf(' '), last = line.lastIndexOf(' ');
            String target = first > 0 && last > first ? line.substring(first + 1, last) : "/";
            String host = null;
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                String name = header.substring(0, Math.max(0, header.indexOf(':'))).trim();
                String value = header.substring(header.indexOf(':') + 1).trim();
                if (name.equalsIgnoreCase("Host")) {
                    host = value;
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
            byte[] body = in.readNBytes(length);
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                host = target.substring(7, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            host = String.valueOf(host).replaceFirst(":\\d+$", "");
            requests.add("http://" + host + target);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? null : target.substring(q + 1);
            respond(socket.getOutputStream(), host, path, query, body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void respond(OutputStream out, String host, String path, String query, byte[] body) throws IOException {
        String page = null;
        Book cover = null;
        try {
            if (PIAOTIAN.equals(host)) {
                cover = cover(PIAOTIAN, Piaotian.COVER, path);
                page = Piaotian.render(path, params(query, new String(body, GBK), GBK));
            } else if (QIUXIAOSHUO.equals(host)) {
                // The app sends this site's keyword unescaped; a client that escapes it does so in UTF-8.
                cover = cover(QIUXIAOSHUO, Qiuxiaoshuo.COVER, path);
                page = Qiuxiaoshuo.render(path, params(query, null, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        byte[] bytes = cover != null ? coverImage(cover)
                : (page != null ? page : "<html><body>404 Not Found</body></html>").getBytes(GBK);
        String head = "HTTP/1.1 " + (page != null || cover != null ? "200 OK" : "404 Not Found")
                + "\r\nContent-Type: " + (cover != null ? "image/jpeg" : "text/html; charset=gbk")
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** A line of the request head without its CRLF, decoded as UTF-8. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                bytes.write(b);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /** The book of the site whose cover this path names, or null. */
    private static Book cover(String site, Pattern pattern, String path) {
        Matcher m = pattern.matcher(path);
        Book b = m.matches() ? book(site, m.group(1)) : null;
        return b != null && b.cover.equals(m.group(2)) ? b : null;
    }

    /** A book's cover: a small JPEG in one colour, taken from the book's id. */
    private static byte[] coverImage(Book b) {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(b.id * 0.15f, 0.6f, 0.7f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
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
