/*
 * Holds one stock entry read by Gson from JSON: id, name, description, image URL and image height
 * ratio, plus a selected flag with no JSON annotations that is changed through setSelected. Every
 * method is a plain getter or setter with no checks.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockItem {
    @SerializedName("id")
    @Expose
    private int id = -1;
    @SerializedName("name")
    @Expose
    private String name = "";
    @SerializedName("description")
    @Expose
    private String description = "";
    @SerializedName("imgUrl")
    @Expose
    private String imgUrl = "";
    @SerializedName("img_height_ratio")
    @Expose
    private float imgHeightRatio = 0;

    private boolean isSelected = false;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public float getImgHeightRatio() {
        return imgHeightRatio;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgHeightRatio(float imgHeightRatio) {
        this.imgHeightRatio = imgHeightRatio;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
