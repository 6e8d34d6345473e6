/*
 * A lighter product record read from JSON, used by OrderInfo's lists and as a source for
 * ProductItem's copy constructor. The price arrives as display text in priceDescription, and
 * getPriceFloat turns that text into a number. The numeric price field carries no @Expose, so a
 * Gson instance that requires @Expose leaves it at the 0 set by the no-argument constructor. It
 * changes only through the full constructor or setPrice.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductItemSimple  {
    @Expose
    @SerializedName("id")
    protected int id;
    
    @Expose
    @SerializedName("count")
    protected int count;

    @Expose
    @SerializedName("name")
    protected String name;

    protected float price;
    
    @Expose
    @SerializedName("priceDescription")
    protected String priceDescription;
    
    @Expose
    @SerializedName("imgUrl")
    protected String imgUrl;

    @Expose
    @SerializedName("weight")
    protected String weight;
    
    @Expose
    @SerializedName("selectedModifiers")
    protected List<SimpleModItem> selectedModifiers;

    public ProductItemSimple() {
        this.id = -1;
        this.count = 0;
        this.name = "";
        this.price = 0f;
        this.priceDescription = "";
        this.imgUrl = "";
        this.weight = "";
    }

    /**
     * The int price widens to float. selectedModifiers is not a parameter and stays null.
     */
    public ProductItemSimple(int id, int count, String name, int price, String priceDescription, String imgUrl, String weight) {
        this.id = id;
        this.count = count;
        this.name = name;
        this.price = price;
        this.priceDescription = priceDescription;
        this.imgUrl = imgUrl;
        this.weight = weight;
    }

    public float getPriceFloat() {
        // A null text yields 0 rather than an exception.
        if (priceDescription == null) return 0;

        try {
            // The regex drops every run of characters other than digits and dots, and every dot
            // not followed by a digit. For example, "1 250.50 rub." becomes "1250.50" and parses
            // to 1250.5.
            return Float.parseFloat(priceDescription.replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
        } catch (NumberFormatException e) {
            // Text with no digits leaves an empty string, and text with two digit-followed dots
            // such as "12.5.3" stays unparsable; both end up as 0.
            return 0;
        }
    }

    @Override
    public String toString() {
        return "ProductItemSimple{" +
                "id=" + id +
                ", count=" + count +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", priceDescription='" + priceDescription + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", weight='" + weight + '\'' +
                ", selectedModifiers=" + selectedModifiers +
                '}';
    }

    //region getters
    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        if (name==null) return "";
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    /**
     * Unlike ProductItem's getter, this returns null when the list was never set, and neither
     * constructor sets it.
     */
    public List<SimpleModItem> getSelectedModifiers() {
        return selectedModifiers;
    }

    public String getWeight() {
        return weight;
    }
    
    //endregion

    //region setters
    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public void setSelectedModifiers(List<SimpleModItem> selectedModifiers) {
        this.selectedModifiers = selectedModifiers;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
    //endregion

}
