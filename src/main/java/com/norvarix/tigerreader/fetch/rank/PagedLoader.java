/*
 * Loads one rank across preset groups of sites. It queues one entry per site, fetches each site's
 * rank list page by page through RankTask, and fetches details for every listed book through
 * BookDetailTask. Lists go to the subclass through onListLoaded and details through onBookLoaded.
 * The public calls and the task callbacks share the pending queue, the maps of running list and
 * detail requests, the group index and a generation counter. restart must run first to queue the
 * first group; nextSite then appends later groups, loadBatch drains the queue, and next pages
 * re-enter the queue from list responses.
 */
package com.norvarix.tigerreader.fetch.rank;

import com.norvarix.tigerreader.dataRaw.RawBook;
import com.norvarix.tigerreader.dataRaw.model.RankPage;
import com.norvarix.tigerreader.dataRaw.model.RankSelector;
import com.norvarix.tigerreader.dataRaw.task2.BookDetailTask;
import com.norvarix.tigerreader.dataRaw.task2.RankTask;
import com.norvarix.tigerreader.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PagedLoader {
    // ///////////////////////////////////////////////////////////////////////////////
    // Definitions
    // ///////////////////////////////////////////////////////////////////////////////

    // Synchronization lock
    private final Object lock;
    // Preset list of sites
    private final List<ArrayList<SiteEntry>> siteGroups;
    // Request generation to prevent old requests from polluting
    private int generation;
    // Rank key passed to the selector
    private String rankKey;
    // Current site index
    private int siteIndex;
    // Entries to be loaded
    private final List<SiteEntry> pendingEntries;
    // Current running site list requests
    private final Map<SiteEntry, SiteEntry> activeSiteRequests;
    // Current running book detail requests
    private final Map<RawBook, RawBook> activeBookRequests;

    // ///////////////////////////////////////////////////////////////////////////////
    // User Interface
    // ///////////////////////////////////////////////////////////////////////////////

    protected PagedLoader(String key) {
        // The list-task callbacks hold lock around their map and queue updates and the
        // onListLoaded call. loadNextEntry locks the queue object itself instead.
        this.lock = new Object();

        // Sets up two groups in a fixed order, three sites and then one. A group is queued only
        // when siteIndex reaches it, and each site starts with a null cursor, so its first
        // selector is built with the flag set to true.
        this.siteGroups = new ArrayList<>();
        ArrayList<SiteEntry> group1 = new ArrayList<>();
        group1.add(new SiteEntry("www.piaotian.net", null));
        group1.add(new SiteEntry("www.uukanshu.com", null));
        group1.add(new SiteEntry("www.zhaishu8.com", null));
        this.siteGroups.add(group1);
        ArrayList<SiteEntry> group2 = new ArrayList<>();
        group2.add(new SiteEntry("www.qiuxiaoshuo.com", null));
        this.siteGroups.add(group2);

        // Only equality with a captured value is tested, so the starting value itself does not
        // matter. SiteBookLoader's constructor calls restart, so its first requests carry 2.
        this.generation = 1;
        // Set the key
        this.rankKey = key;
        // Set the site index
        this.siteIndex = 0;
        // Set the entry lists
        this.pendingEntries = new ArrayList<>();
        this.activeSiteRequests = new HashMap<>();
        this.activeBookRequests = new HashMap<>();
    }

    /**
     * Starts a new round. Bumping generation makes every callback from earlier requests fail its
     * check and be ignored. For example, a list request sent under generation 2 that answers after
     * a reset to 3 neither touches the cleared map nor queues its next page. The maps are cleared
     * without waiting for those tasks to end.
     */
    protected void restart() {
        // increase request generation
        this.generation++;
        // reset site index
        this.siteIndex = 0;
        // 清空所有活动任务
        this.pendingEntries.clear();
        this.activeSiteRequests.clear();
        this.activeBookRequests.clear();
        // add original loading tasks
        for (SiteEntry entry : this.siteGroups.get(this.siteIndex)) {
            // Entries are queued as copies, so each request's entry is a distinct object.
            // SiteEntry keeps Object's equals, so the request map keys it by identity.
            this.pendingEntries.add(entry.copy());
        }
    }

    protected abstract void onBookLoaded(RawBook book);

    protected abstract void onListLoaded(List<RawBook> list);

    // ///////////////////////////////////////////////////////////////////////////////
    // Site Selection
    // ///////////////////////////////////////////////////////////////////////////////

    protected void nextSite() {
        // Moves to the next group and queues its sites. Past the last group, the index keeps
        // growing but nothing is added, and the group check in hasMoreSites stays false.
        this.siteIndex++;
        if (this.siteIndex < this.siteGroups.size()) {
            // 添加新的站点书籍分组数据
            for (SiteEntry entry : this.siteGroups.get(this.siteIndex)) {
                this.pendingEntries.add(entry.copy());
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Entry Manipulation
    // ///////////////////////////////////////////////////////////////////////////////

    protected void loadBatch() {
        // 每批最多发起 15 个站点请求
        for (int i = 0; i < 15 && this.pendingEntries.size() > 0; i++) {
            // Starts at most 15 list requests per call. The size check ends the batch early: with
            // 3 pending entries, only 3 start.
            this.loadNextEntry();
        }
    }


    protected void loadNextEntry() {
        SiteEntry entry = null;
        // 待抓取站点列表加锁
        synchronized (this.pendingEntries) {
            if (this.pendingEntries.size() > 0) {
                entry = this.pendingEntries.remove(0);
            }
        }
        if (entry != null) {
            fetchSiteList(entry.getUrl(), this.generation, entry);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Status Diagnosis
    // ///////////////////////////////////////////////////////////////////////////////

    protected boolean hasPendingSites() {
        return this.pendingEntries.size() > 0;
    }

    protected boolean hasMoreSites() {
        // True while entries are queued or a later group remains. With two groups, siteIndex 0
        // gives 0 < 1, which is true; siteIndex 1 gives false, so from then on only the queue
        // matters.
        return (this.pendingEntries.size() > 0 ||
                this.siteIndex < this.siteGroups.size() - 1);
    }

    protected boolean hasActiveSiteRequests() {
        return this.activeSiteRequests.size() > 0;
    }

    protected boolean hasActiveBookRequests() {
        return this.activeBookRequests.size() > 0;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Task Operation
    // ///////////////////////////////////////////////////////////////////////////////

    private void fetchSiteList(final String server, final int generation, final SiteEntry entry) {
        // keep track of active site requests
        this.activeSiteRequests.put(entry, entry);
        // fill in the site selector
        RankSelector selector = new RankSelector(entry.getCursor() == null,
                PagedLoader.this.rankKey,
                entry.getCursor());
        // create list rank task
        RankTask task = new RankTask(server, new RankTask.RankListener() {
            @Override
            public void onEmpty() {
                // onEmpty and onFinish both count as a list with no books: the entry leaves the
                // active map and the subclass gets onListLoaded(null).
                if (PagedLoader.this.generation == generation) {
                    synchronized (PagedLoader.this.lock) {
                        PagedLoader.this.activeSiteRequests.remove(entry);
                        PagedLoader.this.onListLoaded(null);
                    }
                }
            }

            @Override
            public void onResult(RankPage page) {
                if (PagedLoader.this.generation == generation) {
                    synchronized (PagedLoader.this.lock) {
                        PagedLoader.this.activeSiteRequests.remove(entry);
                        // if there's more results
                        if (!ViewUtils.isEmpty(page.getNextUrl())) {
                            // A non-empty next URL queues the same server with that URL as its
                            // cursor. The following page is fetched only when a later loadBatch
                            // drains the queue, not right away.
                            PagedLoader.this.pendingEntries.add(
                                    new SiteEntry(server, page.getNextUrl()));
                        }
                        // start fetching book details
                        for (RawBook book : page.getBooks()) {
                            // Each book on the page gets its own detail request under the current
                            // generation, which equals the captured one after the check above.
                            PagedLoader.this.fetchBookDetail(server,
                                                             PagedLoader.this.generation,
                                                             book);
                        }
                        // Runs inside the lock, after every detail request for the page has
                        // started.
                        PagedLoader.this.onListLoaded(page.getBooks());
                    }
                }
            }

            @Override
            public void onFinish() {
                if (PagedLoader.this.generation == generation) {
                    synchronized (PagedLoader.this.lock) {
                        PagedLoader.this.activeSiteRequests.remove(entry);
                        PagedLoader.this.onListLoaded(null);
                    }
                }
            }
        }, selector);
        task.startWithTimeout(10000, 3);
    }

    /**
     * The raw book stays in the detail map until one of its callbacks fires under the same
     * generation. Only onResult passes anything on, and it passes the fetched result, not the
     * listed book.
     */
    private void fetchBookDetail(String server, final int generation, final RawBook book) {
        // keep track of active book requests
        this.activeBookRequests.put(book, book);
        BookDetailTask task = new BookDetailTask(server,
                                                 new BookDetailTask.BookDetailListener() {
                                                     @Override
                                                     public void onEmpty() {
                                                         if (PagedLoader.this.generation == generation) {
                                                             PagedLoader.this.activeBookRequests.remove(book);
                                                         }
                                                     }

                                                     @Override
                                                     public void onResult(RawBook result) {
                                                         if (PagedLoader.this.generation == generation) {
                                                             PagedLoader.this.activeBookRequests.remove(book);
                                                             PagedLoader.this.onBookLoaded(result);
                                                         }
                                                     }

                                                     @Override
                                                     public void onFinish() {
                                                         if (PagedLoader.this.generation == generation) {
                                                             PagedLoader.this.activeBookRequests.remove(book);
                                                         }
                                                     }
                                                 },
                                                 book);
        task.startWithTimeout(10000, 3);
    }
}
