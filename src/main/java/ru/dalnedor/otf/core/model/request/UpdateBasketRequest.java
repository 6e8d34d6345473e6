/*
 * Request body that sends the basket's product items and a delivery region id. It does not extend
 * BaseRequest but declares the same app id and platform type fields itself under the same JSON
 * keys, so its JSON carries them as the subclasses' does. setAppID replaces the app id read from
 * App.Companion at construction.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.core.model.ProductItemSimple;

public class UpdateBasketRequest {
    @SerializedName("appID")
    @Expose
    private String appID = App.Companion.getAppID();
    @SerializedName("platform_type")
    @Expose
    private String platform_type = "android";
    @SerializedName("idRegionDelivery")
    @Expose
    private int idRegionDelivery;
    @SerializedName("productItems")
    @Expose
    private List<ProductItemSimple> products;

    @Override
    public String toString() {
        return "UpdateBasketRequest{" +
                "appID='" + appID + '\'' +
                ", platform_type='" + platform_type + '\'' +
                ", idRegionDelivery=" + idRegionDelivery +
                ", products=" + products +
                '}';
    }

    public String getAppID() {
        return appID;
    }

    public int getIdRegionDelivery() {
        return idRegionDelivery;
    }

    public List<ProductItemSimple> getProducts() {
        return products;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setIdRegionDelivery(int idRegionDelivery) {
        this.idRegionDelivery = idRegionDelivery;
    }

    public void setProducts(List<ProductItemSimple> products) {
        this.products = products;
    }
}
