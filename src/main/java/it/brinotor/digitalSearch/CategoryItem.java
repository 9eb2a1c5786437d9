/*
 * Immutable holder for one category row. SearchCategoriesListFragment builds these from the
 * engine's list and adds one with id -1, name "Marker" and an empty icon path, which its tap
 * handler recognizes.
 */
package it.brinotor.digitalSearch;

/** A search category: its name, icon file and id (-1 for the built-in "Marker" row). */
public class CategoryItem {
    private final String mName;
    private final String mIconPath;
    private final int mCategoryId;

    public CategoryItem(String name, String iconPath, int categoryId) {
        mName = name;
        mIconPath = iconPath;
        mCategoryId = categoryId;
    }

    public String getmName() {
        return mName;
    }

    public String getmIconPath() {
        return mIconPath;
    }

    public int getmCategoryId() {
        return mCategoryId;
    }
}
