/*
 * Slot 0 maps to centerIndex minus stride; centre 7, stride 2 and slot 3 give 8.
 */
package com.norvarix.tigerreader.core.pagecache;

/**
 * 基于固定步长的索引映射器。
 */
class OffsetIndexMapper implements IndexMapper {

    @Override
    public int mapIndex(int centerIndex, int stride, int slot) {
        return centerIndex - stride + slot;
    }
}
