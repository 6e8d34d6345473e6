/*
 * Describes a delivery region read from JSON: id, name, delivery price, delivery time text,
 * description and the minimum order amount for delivery. Both price fields are boxed Float, so
 * they can hold null when set that way through the full constructor or setters; the no-argument
 * constructor starts them at 0. getTextValue and getTextValueWithoutName build one-line text for a
 * region, with and without its name.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Region implements Serializable{

    /**
     * Fields are package-private, so classes in the same package can read and write them without
     * the accessors.
     */
    @Expose
    @SerializedName("id")       
    int id;

    @Expose
    @SerializedName("name")    
    String name;

    @Expose
    @SerializedName("minPriceForDelivery")      
    Float minPriceForDelivery;   //минимальная стоимость заказа для доставки

    @Expose
    @SerializedName("priceDelivery")       
    Float priceDelivery;

    @Expose
    @SerializedName("timeDelivery")      
    String timeDelivery;
    
    @Expose
    @SerializedName("description")      
    String description;

    public Region() {
        id = -1;
        name = "";
        minPriceForDelivery = 0.0F;
        priceDelivery = 0.0F;
        timeDelivery = "";
        description = "";
    }

    public Region(int id, String name, Float minPriceForDelivery, Float priceDelivery, String timeDelivery, String description) {
        this.id = id;
        this.name = name;
        this.minPriceForDelivery = minPriceForDelivery;
        this.priceDelivery = priceDelivery;
        this.timeDelivery = timeDelivery;
        this.description = description;
    }

    @Override
    public String toString() {
        return "Region{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", minPriceForDelivery=" + minPriceForDelivery +
                ", priceDelivery=" + priceDelivery +
                ", timeDelivery='" + timeDelivery + '\'' +
                ", description ='" + description + '\'' +
                '}';
    }

    //region Getters and Setters

    public String getTextValue() {
        // Uses the name alone when the description is null or empty; otherwise appends ", " and
        // the description. Name "Center" with description "up to the ring road" gives "Center, up
        // to the ring road", while a null name with description "x" gives ", x".
        StringBuilder text = new StringBuilder();
        if (name != null) {
            text.append(name);
        }
        if (description != null &&!description.isEmpty()) {
            text.append(", "+description);
        }
        return text.toString();
    }
    public String getTextValueWithoutName() {
        // String concatenation turns a null description into the text "null", and an empty
        // description gives "".
        return ""+getDescription();
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public Float getMinPriceForDelivery() {
        return minPriceForDelivery;
    }

    public String getName() {
        return name;
    }

    public Float getPriceDelivery() {
        return priceDelivery;
    }

    public String getTimeDelivery() {
        return timeDelivery;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinPriceForDelivery(Float minPriceForDelivery) {
        this.minPriceForDelivery = minPriceForDelivery;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceDelivery(Float priceDelivery) {
        this.priceDelivery = priceDelivery;
    }

    public void setTimeDelivery(String timeDelivery) {
        this.timeDelivery = timeDelivery;
    }
    //endregion
}
