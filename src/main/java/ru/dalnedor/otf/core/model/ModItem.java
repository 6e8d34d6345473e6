/*
 * Represents one modifier option read by Gson from JSON, plus two fields that carry no @Expose: a
 * count and a selected flag. groups and groupsDependency hold plain integer group ids, not group
 * objects. clone builds a fresh instance through the no-argument constructor and copies every
 * field into it. A caller can then change the copy's count or selection without touching the
 * original, but the two group lists remain shared between both objects.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModItem implements Cloneable{
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("price")
    private float price;

    @Expose
    @SerializedName("groups")
    private List<Integer> groups;

    @Expose
    @SerializedName("groups_dependency")
    private List<Integer> groupsDependency;

    @Expose
    @SerializedName("max_count")
    private int maxCount;

    private int count;

    @Expose
    @SerializedName("parentProductDiscountType")
    private String parentProductDiscountType;

    @Expose
    @SerializedName("parentProductDiscount")
    private float parentProductDiscount;

    private boolean selected;

    /**
     * Both group lists start empty rather than null. Price, maxCount, count and the discount
     * fields keep their zero defaults, and parentProductDiscountType stays null.
     */
    public ModItem() {
        id = -1;
        name = "";
        description = "";
        groups = new ArrayList<Integer>();
        groupsDependency = new ArrayList<Integer>();
    }

    /**
     * The int price widens to float. maxCount, count and the discount fields stay at zero, and the
     * given lists are stored by reference.
     */
    public ModItem(int id, String name, String description, int price, List<Integer> groups, List<Integer> groupsDependency) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.groups = groups;
        this.groupsDependency = groupsDependency;
    }

    @Override
    public ModItem clone() {
        ModItem clone = new ModItem();

        clone.setId(getId());
        // getName and getDescription replace null with an empty string, so a source whose name is
        // null gives a clone whose name is "".
        clone.setName(getName());
        clone.setDescription(getDescription());
        clone.setCount(getCount());
        clone.setMaxCount(getMaxCount());

        clone.setPrice(getPrice());
        // The list objects are passed over, not copied. Adding an id to clone.getGroups() also
        // changes the original's groups, and the same holds for groupsDependency.
        clone.setGroups(getGroups());
        clone.setGroupsDependency(getGroupsDependency());
        clone.setSelected(isSelected());

        // The discount fields have no setters, so they are assigned directly. This works because
        // clone is the same class.
        clone.parentProductDiscountType = parentProductDiscountType;
        clone.parentProductDiscount = parentProductDiscount;

        return clone;
    }

    @Override
    public String toString() {
        return "ModItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", price=" + price +
                ", groups=" + groups +
                ", groups_dependency=" + groupsDependency +
                ", maxCount=" + maxCount +
                ", parentProductDiscountType=" + parentProductDiscountType +
                ", parentProductDiscount=" + parentProductDiscount +
                '}';
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        if (description==null) return "";
        return description;
    }

    public List<Integer> getGroups() {
        return groups;
    }

    public List<Integer> getGroupsDependency() {
        return groupsDependency;
    }

    public int getId() {
        return id;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getName() {
        if (name==null) return "";
        return name;
    }

    public float getParentProductDiscount() {
        return parentProductDiscount;
    }

    public String getParentProductDiscountType() {
        return parentProductDiscountType;
    }

    public float getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroups(List<Integer> groups) {
        this.groups = groups;
    }

    public void setGroupsDependency(List<Integer> groupsDependency) {
        this.groupsDependency = groupsDependency;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
