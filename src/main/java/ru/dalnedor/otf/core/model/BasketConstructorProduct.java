/*
 * Gson serialises these fields into the basket request. The constructor copies id, name, count and
 * price from a SectionCell. The section name is not taken from the cell and stays null until
 * setParentSectionName is called.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chosen cell of a constructor as sent with the basket, with the name of its section.
 */
public class BasketConstructorProduct {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("price")
    @Expose
    private float price;
    @SerializedName("parentSectionName")
    @Expose
    private String parentSectionName;

    /**
     * The count comes from the cell's getCountProduct. The values are copied once, so later
     * changes to the cell do not show up here.
     */
    public BasketConstructorProduct(SectionCell sectionCell) {
        this.id = sectionCell.getId();
        this.name = sectionCell.getName();
        this.count = sectionCell.getCountProduct();
        this.price = sectionCell.getPrice();
    }

    @Override
    public String toString() {
        return "BasketConstructorProduct{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", parentSectionName='" + parentSectionName + '\'' +
                '}';
    }

    public void setParentSectionName(String parentSectionName) {
        this.parentSectionName = parentSectionName;
    }
}
