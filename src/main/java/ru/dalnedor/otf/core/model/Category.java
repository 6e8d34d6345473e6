/*
 * Category node in the catalog, read from JSON through Gson field mapping, that extends
 * CatalogItem and holds its id, parent link, display text, a main-screen flag and two child lists
 * of products and constructor items. Ids start at -1 and texts at the empty string. Both list
 * getters create an empty list on first use, so they never return null. The selection flag is kept
 * out of serialized output.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category extends CatalogItem{
    @Expose
    @SerializedName("id")
    private int id = -1;

    @Expose
    @SerializedName("parentID")
    private int parentId = -1;

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("parentName")
    private String parentName = "";

    @Expose
    @SerializedName("imgUrl")
    private String imgUrl = "";

    /**
     * The flag arrives as a string; only exactly "1" counts as displayed, so the default "0" and
     * any other value read as false.
     */
    @Expose
    @SerializedName("dispayedOnMainScreen")
    private String isDispayOnMainScreen = "0";

    /**
     * Read on deserialization but left out when serializing; with no SerializedName, its JSON key
     * is the field name.
     */
    @Expose(serialize = false)
    private boolean isSelected;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("productItems")
    private List<ProductItem> productItemList;

    @Expose
    @SerializedName("constructorItems")
    private List<ConstructorSimple> constructorSimpleList;

    public boolean isDispayOnMainScreen() {
        return isDispayOnMainScreen.equals("1");
    }

    /**
     * Replaces a null list with a new empty one and stores it, so later calls return that same
     * list and additions made through it persist.
     */
    public List<ProductItem> getProductItemList() {
        if (productItemList == null)
            productItemList = new ArrayList<>();
        return productItemList;
    }

    public void setProductItemList(List<ProductItem> productItemList) {
        // A null argument installs an empty list rather than clearing the field.
        if (productItemList == null)
            this.productItemList = new ArrayList<>();
        else
            this.productItemList = productItemList;
    }

    public List<ConstructorSimple> getConstructorSimpleList() {
        if (constructorSimpleList == null)
            constructorSimpleList = new ArrayList<>();
        return constructorSimpleList;
    }

    /**
     * Starts the product list empty; the constructor list is left for its getter to create.
     */
    public Category() {
        setProductItemList(null);
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", name='" + name + '\'' +
                ", parentName='" + parentName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", isDispayOnMainScreen=" + isDispayOnMainScreen +
                ", isSelected=" + isSelected +
                ", productItemList=" + productItemList +
                ", constructorSimpleList=" + constructorSimpleList +
                '}';
    }

    public String getDescription() {
        return description;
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

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }}
