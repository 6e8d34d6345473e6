/*
 * Base entry for a catalog listing, tagged with one of six integer type codes and optionally
 * carrying a category id and a category position number.
 */
package ru.dalnedor.otf.core.model;

public class CatalogItem {

    /**
     * The type codes run from 1 to 6; itemType is never checked against them, and an item built
     * with the no-argument constructor has type 0, which matches none.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_DIVIDER = 3;
    public static final int TYPE_CONSTRUCTOR = 4;
    public static final int TYPE_PRODUCT_BUTTON = 5;
    public static final int TYPE_SINGLE_PRODUCT = 6;

    private int itemType;
    /**
     * categoryID and categoryNumber default to 0 when a shorter constructor is used.
     */
    private int categoryID;
    private int categoryNumber;

    public CatalogItem() {
    }

    public CatalogItem(int itemType) {
        this.itemType = itemType;
    }

    public CatalogItem(int itemType, int categoryID) {
        this.itemType = itemType;
        this.categoryID = categoryID;
    }

    public CatalogItem(int itemType, int categoryID, int categoryNumber) {
        this.itemType = itemType;
        this.categoryID = categoryID;
        this.categoryNumber = categoryNumber;
    }

    @Override
    public String toString() {
        return "CatalogItem{" +
                "itemType=" + itemType +
                ", categoryID=" + categoryID +
                ", categoryNumber=" + categoryNumber +
                '}';
    }

    public int getCategoryID() {
        return categoryID;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public int getItemType() {
        return itemType;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryNumber(int categoryNumber) {
        this.categoryNumber = categoryNumber;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

}
