/*
 * Flattens a basket entry into a Gson-mapped record with product identity, display text, image,
 * chosen modifiers, quantity and a numeric price read from text. The constructor pulls values from
 * a BasketItem and its ProductItem. The price text, the before-price text and the idFromModifier
 * flag stay unset until a setter or deserialization fills them. getPriceFloat turns the free-form
 * price text into a float and falls back to zero.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketProduct {
    /**
     * Product id taken from the wrapped ProductItem; generatedID instead holds the basket item's
     * own id, so the two can differ for one entry.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;
    /**
     * Price text that getPriceFloat parses; the constructor leaves it null, so the parsed price is
     * 0 until setPriceDescription or deserialization supplies it.
     */
    @Expose
    @SerializedName("priceDescription")
    private String priceDescription;
    @Expose
    @SerializedName("beforePrice")
    private String beforePrice;
    /**
     * Written to JSON under the key isPersistent, not persistent.
     */
    @Expose
    @SerializedName("isPersistent")
    private boolean persistent;
    /**
     * No setter exists and the constructor skips it, so it stays false unless deserialization sets
     * it.
     */
    @Expose
    @SerializedName("idFromModifier")
    private boolean idFromModifier;
    @Expose
    @SerializedName("modifiers")
    private List<SimpleModItem> selectedModifiers;
    @Expose
    @SerializedName("generatedID")
    private int generatedID;


    /**
     * Reads count and generatedID from the basket item and the remaining product fields from its
     * ProductItem, which is dereferenced five times, so it must be non-null.
     */
    public BasketProduct(BasketItem basketItem){
        generatedID = basketItem.getId();
        count = basketItem.getCount();
        id = basketItem.getProductItem().getId();
        name = basketItem.getProductItem().getName();
        description = basketItem.getProductItem().getDescription();
        imgUrl = basketItem.getProductItem().getImgUrl();
        selectedModifiers = basketItem.getProductItem().getSelectedModifiers();
        persistent = basketItem.isPersistent();
    }

    /**
     * Returns 0 both for null text and for text that is still not a number after cleaning, so a
     * zero result cannot tell a free item from an unreadable price.
     */
    public float getPriceFloat() {
        if (priceDescription == null) {
            return 0f;
        }
        try {
            // The pattern deletes every run of characters other than digits and dots, plus any dot
            // with no digit after it; for example "1 250.50 rub." becomes "1250.50" and parses to
            // 1250.5, while "1.2.3" survives cleaning unchanged and falls to the catch.
            return Float.parseFloat(priceDescription.replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
        } catch (NumberFormatException ex) {
            return 0f;
        }
    }

    @Override
    public String toString() {
        return "BasketProduct{" +
                "id=" + id +
                ", generatedID=" + generatedID +
                ", count=" + count +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", priceDescription='" + priceDescription + '\'' +
                ", beforePrice='" + beforePrice + '\'' +
                ", persistent=" + persistent +
                ", idFromModifier=" + idFromModifier +
                ", selectedModifiers=" + selectedModifiers +
                '}';
    }

    public String getBeforePrice() {
        return beforePrice;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public int getGeneratedID() {
        return this.generatedID;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public List<SimpleModItem> getSelectedModifiers() {return selectedModifiers;}

    public boolean isIDFromModifier() { return idFromModifier; }

    public boolean isPersistent() {
        return persistent;
    }

    public void setCount(int count) {this.count = count; }

    public void setDescription (String description){
        this.description = description;
    }

    public void setGeneratedID(int id) {
        this.generatedID = id;
    }

    public void setId (int id) { this.id = id; }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public void setSelectedModifiers(List<SimpleModItem> selectedModifiers) {
        this.selectedModifiers = selectedModifiers;
    }
}
