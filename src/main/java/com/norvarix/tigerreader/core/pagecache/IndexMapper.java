package com.norvarix.tigerreader.core.pagecache;

/**
 * 将槽位索引映射到实际章节索引。
 */
interface IndexMapper {

    /**
     * 将槽位索引映射为章节索引。
     *
     * @param centerIndex 中心章节
     * @param stride 左右邻居数
     * @param slot 槽位索引
     * @return 映射后的章节索引
     */
    int mapIndex(int centerIndex, int stride, int slot);
}
