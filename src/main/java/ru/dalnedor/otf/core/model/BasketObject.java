/*
 * The basket request body: Gson serializes its exposed fields, along with the platformType and
 * appID from BaseRequest, under the JSON keys shown. It is filled through setters, and only a few
 * fields have getters.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.core.model.request.BaseRequest;

public class BasketObject extends BaseRequest{

    /**
     * The JSON key is "idRegionDelivery".
     */
    @Expose @SerializedName("idRegionDelivery")
    private int regionID;
    @Expose @SerializedName("promoCode")
    private String promoCode;
    @Expose @SerializedName("sessionID")
    private String sessionID;
    @Expose @SerializedName("deliveryWayID")
    private int deliveryWayID;
    /**
     * Plain products, add-ons and accessories each have their own list of BasketProduct.
     * Constructor items travel separately as BasketConstructor.
     */
    @Expose @SerializedName("productItems")
    private List<BasketProduct> products;
    @Expose @SerializedName("additionalProductItems")
    private List<BasketProduct> additionalProducts;
    @Expose @SerializedName("constructorItems")
    private List<BasketConstructor> constructors;
    @Expose @SerializedName("accessories")
    private List<BasketProduct> accessories;
    @Expose @SerializedName("street")
    private String street;
    @Expose @SerializedName("house")
    private String house;
    /**
     * A boxed Long, so it can be left null. With Gson's default settings a null field is left out
     * of the JSON.
     */
    @Expose @SerializedName("deliveryTimeTimestamp")
    private Long deliveryTimeTimestamp;

    @Expose @SerializedName("name")
    private String name;
    @Expose @SerializedName("phone")
    private String phone;

    /**
     * The name and phone are not included in this string.
     */
    @Override
    public String toString() {
        return "BasketObject{" +
                "regionID=" + regionID +
                ", promoCode='" + promoCode + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", deliveryWayID=" + deliveryWayID +
                ", products=" + products +
                ", additionalProducts=" + additionalProducts +
                ", constructors=" + constructors +
                ", accessories=" + accessories +
                ", street=" + street +
                ", house=" + house +
                ", deliveryTimeTimestamp=" + deliveryTimeTimestamp +
                ", platformType='" + platformType + '\'' +
                ", appID='" + appID + '\'' +
                '}';
    }

    public List<BasketProduct> getAdditionalProducts() {
        return additionalProducts;
    }

    public String getHouse() {
        return house;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStreet() {
        return street;
    }

    /**
     * The setter's name differs from the field, and the JSON key is "accessories".
     */
    public void setAccessoryItems(List<BasketProduct> accessoryItems) {
        this.accessories = accessoryItems;
    }

    public void setAdditionalProducts(List<BasketProduct> additionalProducts) {
        this.additionalProducts = additionalProducts;
    }

    public void setConstructors(List<BasketConstructor> constructors) {
        this.constructors = constructors;
    }

    public void setDeliveryTimeTimestamp(Long deliveryTimeTimestamp) {
        this.deliveryTimeTimestamp = deliveryTimeTimestamp;
    }

    public void setDeliveryWayID(int deliveryWayID) {
        this.deliveryWayID = deliveryWayID;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setRegionID(int regionID) {
        this.regionID = regionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
