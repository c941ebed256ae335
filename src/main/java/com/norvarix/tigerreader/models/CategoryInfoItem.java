/*
 * Names a book category together with the reader group it belongs to.
 */
package com.norvarix.tigerreader.models;

public class CategoryInfoItem {

    /**
     * Group codes: 1 male, 2 female, 3 others; the constructor accepts any int without checking.
     */
    public static final int CATEGORY_DIVISION_FEMALE = 2;
    public static final int CATEGORY_DIVISION_MALE = 1;
    public static final int CATEGORY_DIVISION_OTHERS = 3;

    private int mCategoryDivision;
    private String mCategoryName;
    /**
     * Kept separate from the display name and returned as given.
     */
    private String mCategoryType;

    public CategoryInfoItem(String categoryType, String categoryName, int categoryDivision) {
        mCategoryType = categoryType;
        mCategoryName = categoryName;
        mCategoryDivision = categoryDivision;
    }

    public int getCategoryDivision() {
        return mCategoryDivision;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCategoryType() {
        return mCategoryType;
    }
}
