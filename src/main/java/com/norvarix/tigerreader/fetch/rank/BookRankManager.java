/*
 * Holds the app-wide set of book ranks: five rank types, each with a Chinese display name. It owns
 * one LoaderDispatcher covering them all and passes each per-rank call (reset, next page, books,
 * status) straight to it. It translates between display names and types, so callers can work by
 * name. As the dispatcher's message handler, it gets the START, LOAD and REFRESH codes it passed
 * in, and it logs loaded books and finished ranks.
 */
package com.norvarix.tigerreader.fetch.rank;

import com.common.messaging.MessageCallback;
import com.norvarix.tigerreader.logging.EventType;
import com.norvarix.tigerreader.logging.ReaderLogger;
import com.norvarix.tigerreader.models.BookObject;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 晒书榜单信息管理类
 */

public class BookRankManager implements MessageCallback {

    private static BookRankManager instance;

    private List<String> rankTypes = new ArrayList<>();
    private Map<String, String> rankNames = new HashMap<>();
    private LoaderDispatcher dispatcher;
    private static final int START = 1;
    private static final int LOAD = 2;
    private static final int REFRESH = 3;

    /**
     * Creates the single instance lazily on the first call and returns that same one afterwards.
     */
    public static BookRankManager getInstance() {
        if (instance == null) {
            instance = new BookRankManager();
        }
        return instance;
    }

    /**
     * Each type goes into rankTypes and rankNames together. rankTypes sets the order that
     * getRankNames uses, and the dispatcher builds one loader for each entry in it, so a type that
     * is only in the map gets no loader.
     */
    private BookRankManager() {
        rankTypes.add("RANK_TYPE_ALL_VISIT");
        rankNames.put("RANK_TYPE_ALL_VISIT", "总阅读榜");

        rankTypes.add("RANK_TYLE_ALL_RECOMMEND");
        rankNames.put("RANK_TYLE_ALL_RECOMMEND", "总推荐榜");

        rankTypes.add("RANK_TYPE_ALL_SAVE");
        rankNames.put("RANK_TYPE_ALL_SAVE", "总收藏榜");

        rankTypes.add("RANK_TYPE_ALL_FINISHED");
        rankNames.put("RANK_TYPE_ALL_FINISHED", "全本小说榜");

        rankTypes.add("RANK_TYPE_MONTHLY");
        rankNames.put("RANK_TYPE_MONTHLY", "本月排行榜");

        this.dispatcher = new LoaderDispatcher(this, this.rankTypes, START, LOAD, REFRESH);
    }

    public void resetRank(String type) {
        this.dispatcher.reset(type);
    }

    /**
     * Scans the name map and returns the type whose display name equals name, or null when none
     * matches, which includes a null name. The names are distinct, so HashMap iteration order does
     * not change the result.
     */
    public String findRankType(String name) {
        for (Iterator<String> iterator = this.rankNames.keySet().iterator(); iterator.hasNext(); ) {
            String type = iterator.next();
            if (this.rankNames.get(type).equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns names in rankTypes order and skips any type whose name ViewUtils.isEmpty reports as
     * empty.
     */
    public List<String> getRankNames() {
        List<String> names = new ArrayList<>();
        for (String type : this.rankTypes) {
            String name = this.rankNames.get(type);
            if (!ViewUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public String getRankName(String type) {
        return this.rankNames.get(type);
    }

    public List<BookObject> getBooks(String type) {
        return this.dispatcher.getBooks(type);
    }

    public void loadNextPage(String type) {
        this.dispatcher.loadNextPage(type);
    }

    public boolean isFinished(String type) {
        return this.dispatcher.isFinished(type);
    }

    public boolean isIdle(String type) {
        return this.dispatcher.isIdle(type);
    }

    /**
     * rank must be a registered type, because for any other the dispatcher returns null and
     * iterating it throws NullPointerException. Returns the first book whose source and URL both
     * equal the arguments, or null if none does.
     */
    public BookObject findBook(String rank, String site, String url) {
        List<BookObject> books = this.dispatcher.getBooks(rank);
        for (Iterator<BookObject> iterator = books.iterator(); iterator.hasNext(); ) {
            BookObject book = iterator.next();
            if (book.getBookSource().equals(site) && book.getBookUrl().equals(url)) {
                return book;
            }
        }
        return null;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Callback Handler
    // ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onMessage(int what, int msec, int intArg, Object extra) {
        switch (what) {
            case START:

                break;
            case LOAD:
                // The array layout (key, finished flag, book) matches what
                // LoaderDispatcher.onBookLoaded builds for this code. START carries only the key
                // and is ignored above.
                Object[] loadObjs = (Object[]) extra;
                String rankType = (String) loadObjs[0];
                boolean isFinished = (boolean) loadObjs[1];
                BookObject book = (BookObject) loadObjs[2];
                ReaderLogger.getInstance().log(EventType.RANK_BOOK_LOADED, rankType,
                                               isFinished, book);
                break;
            case REFRESH:
                String key = (String) extra;
                ReaderLogger.getInstance().log(EventType.RANK_FINISHED, key);
                break;
        }
    }
}
