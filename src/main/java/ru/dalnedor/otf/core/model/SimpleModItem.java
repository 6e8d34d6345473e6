/*
 * Gson serialises this snapshot of a ModItem. The constructor copies id, name, count and price
 * once, and afterwards only count can change, through setCount.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chosen modifier of a product: the id, name and price of its ModItem with the chosen count.
 */
public class SimpleModItem {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("price")
    private float price;

    /**
     * The values are copied at construction, so later edits to the ModItem do not reach this
     * object, and edits here do not reach it either.
     */
    public SimpleModItem(ModItem modItem) {
        this.id = modItem.getId();
        this.name = modItem.getName();
        this.count = modItem.getCount();
        this.price = modItem.getPrice();
    }

    @Override
    public String toString() {
        return "SimpleModItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", price=" + price +
                '}';
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
