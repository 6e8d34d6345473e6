/*
 * Carries the server's recalculated basket after an update: total price, delivery price text,
 * free-delivery threshold, the processed product and constructor items as SimpleBasketItem lists,
 * and the current additional products. Most fields are public and also have setters, so callers
 * may read or replace them either way. additionalProductSupply is private and reached only through
 * its accessors. Status fields come from CommonResult.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.AdditionalCategory;
import ru.dalnedor.otf.core.model.SimpleBasketItem;

/**
 * Модель JSON объекта
 */
public class UpdateBasketResult extends CommonResult {
    // Результат обновления корзины
    // Общая стоимость
    @SerializedName("totalPrice")
    @Expose
    public float totalPrice;
    // Цена доставки
    @SerializedName("deliveryPriceDescription")
    @Expose
    public String deliveryPrice;
    // Сумма, на которую нужно купить товаров, чтобы доставка была бесплатной
    @SerializedName("noDeliveryPrice")
    @Expose
    public int noDeliveryPrice;
    // Список бработанных позиций
    @SerializedName("productItems")
    @Expose
    public List<SimpleBasketItem> productItems;
    // Список бработанных конструкторов
    @SerializedName("constructorItems")
    @Expose
    public List<SimpleBasketItem> constructorItems;
    // Актуальный список дополнений
    @SerializedName("additionalProductItems")
    @Expose
    private List<AdditionalCategory> additionalProductSupply;

    /**
     * All three lists start empty, so a reply lacking any of those keys still gives an iterable
     * list. totalPrice and noDeliveryPrice stay 0 and deliveryPrice stays null. The implicit
     * super() applies the CommonResult defaults.
     */
    public UpdateBasketResult() {
        productItems =new ArrayList<>();
        constructorItems=new ArrayList<>();
        additionalProductSupply=new ArrayList<>();
    }

    @Override
    public String toString() {
        return "UpdateBasketResult{" +
                "totalPrice=" + totalPrice +
                ", deliveryPrice='" + deliveryPrice + '\'' +
                ", noDeliveryPrice=" + noDeliveryPrice +
                ", productItems=" + productItems +
                ", constructorItems=" + constructorItems +
                ", additionalProductSupply=" + additionalProductSupply +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<AdditionalCategory> getAdditionalProductSupply() {
        return additionalProductSupply;
    }

    public List<SimpleBasketItem> getConstructorItems() {
        return constructorItems;
    }

    /**
     * Returns the text read from "deliveryPriceDescription", a description string rather than a
     * number, whatever the field name suggests.
     */
    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    /**
     * Gson reads "noDeliveryPrice" as an int here, so the JSON value must be a whole number such
     * as 1500; BasketResponse reads the same key as a float.
     */
    public int getNoDeliveryPrice() {
        return noDeliveryPrice;
    }

    public List<SimpleBasketItem> getProductItems() {
        return productItems;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * The setters store the given list reference as it is, so passing null replaces the empty
     * default with null.
     */
    public void setAdditionalProductSupply(List<AdditionalCategory> additionalProductSupply) {
        this.additionalProductSupply = additionalProductSupply;
    }

    public void setConstructorItems(List<SimpleBasketItem> constructorItems) {
        this.constructorItems = constructorItems;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setNoDeliveryPrice(int noDeliveryPrice) {
        this.noDeliveryPrice = noDeliveryPrice;
    }

    public void setProductItems(List<SimpleBasketItem> productItems) {
        this.productItems = productItems;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
