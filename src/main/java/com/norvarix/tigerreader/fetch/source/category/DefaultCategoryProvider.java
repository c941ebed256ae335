/*
 * Builds a fixed list of nine categories in a set order, each from a constant key, a Chinese
 * display label and an integer argument.
 */
package com.norvarix.tigerreader.fetch.source.category;

import com.norvarix.tigerreader.models.CategoryInfoItem;

import java.util.ArrayList;
import java.util.List;

class DefaultCategoryProvider implements CategoryProvider {

    @Override
    public List<CategoryInfoItem> getCategories() {
        List<CategoryInfoItem> categories = new ArrayList<>();
        // A new list is built on every call, so a caller can change its copy without affecting
        // later calls; callers receive the categories in the order they are added here.
        categories.add(new CategoryInfoItem("CATEGORY_SORT_CHINESE_FANTASY", "玄幻魔法", 1));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_WUXIA_XIUZHEN", "武侠修真", 1));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_ROMANTIC", "言情小说", 2));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_CITY_LOVE", "都市小说", 1));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_DAN_MEI", "耽美小说", 2));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_CHUAN_YUE_F", "穿越小说", 2));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_WAR_HISTORY", "历史军事", 1));
        categories.add(new CategoryInfoItem("CATEGORY_NETWORK_GAMES", "网游竞技", 1));
        categories.add(new CategoryInfoItem("CATEGORY_SORT_SCIFI_THRILLER", "科幻灵异", 3));
        return categories;
    }

}
