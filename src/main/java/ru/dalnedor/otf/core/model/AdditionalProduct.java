/*
 * A basket add-on product built from a ProductItemSimple, with an extra originalPrice field that
 * Gson serializes under that name.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalProduct extends ProductItemSimple {

    @Expose
    @SerializedName("originalPrice")
    private String originalPrice;

    /**
     * Copies only the id, count, name and image URL. The source's priceDescription is stored as
     * originalPrice, while price, weight and selectedModifiers are not copied.
     */
    public AdditionalProduct(ProductItemSimple product) {
        super();
        this.id = product.getId();
        this.count = product.getCount();
        this.name = product.getName();
        this.imgUrl = product.getImgUrl();
        this.originalPrice = product.priceDescription;
    }

    @Override
    public String toString() {
        return "AdditionalProduct{" +
                "originalPrice='" + originalPrice + '\'' +
                ", id=" + id +
                ", count=" + count +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", priceDescription='" + priceDescription + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", weight='" + weight + '\'' +
                ", selectedModifiers=" + selectedModifiers +
                '}';
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
