/*
 * A Gson-serializable snapshot of a ConstructorItem for the basket. The constructor copies the
 * item's header fields and flattens its sections into one list of chosen products. Only cells with
 * a positive count become products, and each product is tagged with its section's name.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BasketConstructor{

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Holds the constructor's own id. The id field above holds the item's temporary product id
     * instead.
     */
    @SerializedName("constructor_id")
    @Expose
    private int constructorID;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("textStart")
    @Expose
    private String textStart;

    @SerializedName("textEnd")
    @Expose
    private String textEnd;

    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;

    /**
     * Not filled by the constructor, so it stays null until setPriceDescription is called.
     */
    @SerializedName("priceDescription")
    @Expose
    private String priceDescription;
    
    @SerializedName("count")
    @Expose
    private int count;

    /**
     * The JSON key is "selectedCategory". The constructor never sets it, so it stays 0 until
     * setIndexSectionForName is called.
     */
    @SerializedName("selectedCategory")
    @Expose
    private int indexSectionForName;

    //список выбранных элементов
    @SerializedName("productItems")
    @Expose
    private List<BasketConstructorProduct> products;

    /**
     * The products keep section order first and then cell order within each section. For example,
     * one section with cells counted 0 and 2, followed by a section with one cell counted 1,
     * yields two products, the first tagged with section one's name.
     */
    public BasketConstructor(ConstructorItem constructorItem) {
        this.id = constructorItem.getTempIdProduct();
        this.constructorID = constructorItem.getId();
        this.count = constructorItem.getCount();
        this.name = constructorItem.getName();
        this.textStart = constructorItem.getTextStart();
        this.textEnd = constructorItem.getTextEnd();
        this.imgUrl = constructorItem.getImgUrl();
        this.products = new ArrayList<>();
        for (Section section : constructorItem.getSectionsList()){
            for (SectionCell sectionCell : section.getCellsListOfSection()){
                // Cells counted zero or less are skipped, so unselected elements never reach the
                // request.
                if (sectionCell.getCountProduct() > 0){
                    BasketConstructorProduct product = new BasketConstructorProduct(sectionCell);
                    // The section name is set on the product after it is built from the cell,
                    // because the cell alone does not carry it here.
                    product.setParentSectionName(section.getName());
                    products.add(product);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "BasketConstructor{" +
                "id=" + id +
                ", constructorID=" + constructorID +
                ", name='" + name + '\'' +
                ", textStart='" + textStart + '\'' +
                ", textEnd='" + textEnd + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", priceDescription='" + priceDescription + '\'' +
                ", count=" + count +
                ", indexSectionForName=" + indexSectionForName +
                ", products=" + products +
                '}';
    }

    public int getConstructorID() {
        return constructorID;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIndexSectionForName() {
        return indexSectionForName;
    }

    public String getName() {
        return name;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public List<BasketConstructorProduct> getProducts() {
        return products;
    }

    public String getTextEnd() {
        return textEnd;
    }

    public String getTextStart() {
        return textStart;
    }

    public void setConstructorID(int constructorID) {
        this.constructorID = constructorID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIndexSectionForName(int indexSectionForName) {
        this.indexSectionForName = indexSectionForName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public void setProducts(List<BasketConstructorProduct> products) {
        this.products = products;
    }

    public void setTextEnd(String textEnd) {
        this.textEnd = textEnd;
    }

    public void setTextStart(String textStart) {
        this.textStart = textStart;
    }
}
