/*
 * Holds one past order as Gson reads it: id, name, status and date text, the total price, and two
 * lists of ProductItemSimple entries, one for the main products and one for the additional ones.
 * isExpanded carries no @Expose, and it changes only through setExpanded.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name = null;

    @Expose
    @SerializedName("statusDescription")
    private String statusDescription;

    @Expose
    @SerializedName("dateDescription")
    private String dateDescription;
    
    @Expose
    @SerializedName("totalPrice")
    private float totalPrice;
    
    @Expose
    @SerializedName("arrayProducts")
    private List<ProductItemSimple> productsList;

    @Expose
    @SerializedName("arrayAdditionals")
    private List<ProductItemSimple> additionalProducts;

    private boolean isExpanded;

    @Expose
    @SerializedName("isReviewAvailable")
    private boolean isReviewAvailable;
    
    
    //region Getters

    public List<ProductItemSimple> getProductsList() {
        // Creates and stores an empty list on the first call when the JSON had no arrayProducts.
        // Callers can then iterate without a null check, and later calls return that same list.
        if (productsList==null) productsList = new ArrayList<ProductItemSimple>();
        return productsList;
    }    
        
    public List<ProductItemSimple> getAdditionalProducts() {
        // The same lazy creation applies to arrayAdditionals.
        if (additionalProducts==null) additionalProducts = new ArrayList<ProductItemSimple>();
        return additionalProducts;
    }

    public String getDateDescription() {
        return dateDescription;
    }
    
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isReviewAvailable() {
        return isReviewAvailable;
    }

    //endregion

    //region Setters

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }    
    
    public void setId(int id) {
        this.id = id;
    }
   
    
    //endregion
}
