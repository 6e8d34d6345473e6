/*
 * Gson maps "productItems" to a list of ProductItem. The success flag and error fields are
 * inherited from CommonResult, and toString prints them with the list.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.ProductItem;

/**
 * Products that exist only as promo or gift lines.
 */
public class PromoItemsResult extends CommonResult {
    /**
     * Starts as an empty list, so a response without "productItems" leaves it empty.
     */
    @SerializedName("productItems")
    @Expose
    private List<ProductItem> productItemList = new ArrayList<>();

    public PromoItemsResult() {
        super();
    }

    @Override
    public String toString() {
        return "PromoItemsResult{" +
                "productItemList=" + productItemList +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    /**
     * Returns the list object itself and not a copy, so a caller's edits change this response.
     */
    public List<ProductItem> getProductItemList() {
        return productItemList;
    }
}
