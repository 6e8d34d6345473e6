/*
 * Pairs up to two product items, left and right, under one row id; the class has no JSON mapping.
 */
package ru.dalnedor.otf.core.model;

public class HolderProductItemRow {
    private int id;
    private ProductItem leftItem;
    private ProductItem rightItem;

    /**
     * An empty row has id -1 and no items; either side may stay null, so readers must check both.
     */
    public HolderProductItemRow() {
        id = -1;
        leftItem = null;
        rightItem = null;
    }

    public HolderProductItemRow(int id, ProductItem leftItem, ProductItem rightItem) {
        this.id = id;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }

    public int getId() {
        return id;
    }

    public ProductItem getLeftItem() {
        return leftItem;
    }

    public ProductItem getRightItem() {
        return rightItem;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftItem(ProductItem leftItem) {
        this.leftItem = leftItem;
    }

    public void setRightItem(ProductItem rightItem) {
        this.rightItem = rightItem;
    }
}
