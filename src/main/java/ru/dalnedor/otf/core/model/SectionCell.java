/*
 * Holds one cell of a section as Gson reads it from JSON: id, numeric type, name, description,
 * price and the clickable, multiple-select and multiple-values flags. Three more fields, the
 * selected flag, the product count and the owning section, have setters but no JSON annotations.
 * Every accessor only reads or writes its own field, so nothing here checks ranges or keeps fields
 * consistent with one another.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionCell {
    @SerializedName("id")
    @Expose
    private int id = -1;
    @SerializedName("cellType")
    @Expose
    private int typeCell = 0;
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("description")
    @Expose
    private String description = "";
    @SerializedName("price")
    @Expose
    private float price = 0;
    @SerializedName("isClicableCell")
    @Expose
    private boolean isClickableCell = false;
    private boolean isSelected = false;
    @SerializedName("isMultipleSelect")
    @Expose
    private boolean isMultipleSelect = false;
    @SerializedName("isMultipleValues")
    @Expose
    private boolean isMultipleValues;

    /**
     * Back-reference set by callers through setParentSection. toString prints only its id, since
     * the section's own toString prints its cells.
     */
    private Section parentSection;

    private int countProduct = 0;

    @Override
    public String toString() {
        return "SectionCell{" +
                "id=" + id +
                ", typeCell=" + typeCell +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", isClickableCell=" + isClickableCell +
                ", isSelected=" + isSelected +
                ", isMultipleSelect=" + isMultipleSelect +
                ", isMultipleValues=" + isMultipleValues +
                ", parentSection=" + (parentSection == null ? null : parentSection.getId()) +
                ", countProduct=" + countProduct +
                '}';
    }

    public int getCountProduct() {
        return countProduct;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Section getParentSection() {
        return parentSection;
    }

    public float getPrice() {
        return price;
    }

    public int getTypeCell() {
        return typeCell;
    }

    public boolean isClickableCell() {
        return isClickableCell;
    }

    public boolean isMultipleSelect() {
        return isMultipleSelect;
    }

    public boolean isMultipleValues() {
        return isMultipleValues;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setClickableCell(boolean clickableCell) {
        isClickableCell = clickableCell;
    }

    public void setCountProduct(int countProduct) {
        this.countProduct = countProduct;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultipleSelect(boolean multipleSelect) {
        isMultipleSelect = multipleSelect;
    }

    public void setMultipleValues(boolean multipleValues) {
        isMultipleValues = multipleValues;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentSection(Section parentSection) {
        this.parentSection = parentSection;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTypeCell(int typeCell) {
        this.typeCell = typeCell;
    }
}
