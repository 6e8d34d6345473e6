/*
 * Holds one basket line as Gson maps it: an id, a count, a price description string and a list of
 * modifier items, plus an int read under the key "name". getModifiers creates the modifier list on
 * first use, so callers can add to it without a null check.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SimpleBasketItem {
    @SerializedName("name")
    @Expose
    private int name;
    @SerializedName("id")
    @Expose
    private int id = -1;
    @SerializedName("count")
    @Expose
    private int count = 0;
    @SerializedName("priceDescription")
    @Expose
    private String priceDescription = "";
    @SerializedName("modifiers")
    @Expose
    private List<SimpleModItem> modifiers = null;

    /**
     * When the field is null, whether never set, absent from the JSON or set to null through
     * setModifiers, a new empty ArrayList is stored and returned; later calls return that same
     * list.
     */
    public List<SimpleModItem> getModifiers() {
        if (modifiers == null) {
            modifiers = new ArrayList<>();
        }
        return modifiers;
    }

    @Override
    public String toString() {
        return "SimpleBasketItem{" +
                "id=" + id +
                ", count=" + count +
                ", priceDescription='" + priceDescription + '\'' +
                ", modifiers=" + modifiers +
                '}';
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifiers(List<SimpleModItem> modifiers) {
        this.modifiers = modifiers;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }
}
