/*
 * Creates the page cache and supplies its package-private parts. PageCacheImpl takes its mapper
 * and filler from here and its builder through the constructor.
 */
package com.norvarix.tigerreader.core.pagecache;

/**
 * 缓存相关组件工厂，集中管理实现细节。
 */
public class PageCacheFactory {

    /**
     * 创建缓存实例。
     *
     * @return 页缓存实例
     */
    public static PageCache create() {
        return new PageCacheImpl(createBuilder());
    }

    static IndexMapper createIndexMapper() {
        return new OffsetIndexMapper();
    }

    static PageBuilder createBuilder() {
        return new DefaultPageBuilder();
    }

    static SlotFiller createFiller() {
        return new HashSlotFiller();
    }
}
