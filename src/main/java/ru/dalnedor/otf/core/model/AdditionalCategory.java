package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of additional products offered with the basket.
 */
public class AdditionalCategory {
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("productItems")
    private List<AdditionalProduct> productList;

    @Override
    public String toString() {
        return "AdditionalCategory{" +
                "name='" + name + '\'' +
                ", productList=" + productList +
                '}';
    }

    public String getName() {
        return name;
    }

    /**
     * Never null, so callers can iterate a category that came without products.
     */
    public List<AdditionalProduct> getProductList() {
        // The list created here is stored, so later calls return that same list, including
        // anything callers added to it.
        if (productList == null)
            productList = new ArrayList<>();
        return productList;
    }
}
