/*
 * Describes a catalog product: its price, selected modifiers, nutrition and discount text, and
 * flags for age restriction, pickup-only and indoor-only. Gson fills it from JSON, or one of two
 * copy constructors builds it from a ProductItemSimple or a BasketProduct, copying only some
 * fields. calculateFullPrice adds the selected modifiers' cost to the base price. It relies on the
 * lazy getter, which never returns a null modifier list. productType is set only through its
 * setter.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductItem extends CatalogItem implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("property")
    private String property;

    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;

    @Expose
    @SerializedName("weight")
    private String weight;

    @Expose
    @SerializedName("price")
    private float price;

    /**
     * Starts at 1, so the value survives both copy constructors and any JSON without a
     * minimalCount key.
     */
    @Expose
    @SerializedName("minimalCount")
    private int minimalCount = 1;

    private ProductType productType;

    @Expose
    @SerializedName("modGroups")
    private List<Integer> modGroups;

    @Expose
    @SerializedName("nameWindowModifiers")
    private String nameWindowModifiers;

    @Expose
    @SerializedName("selectedModifiers")
    private List<SimpleModItem> selectedModifiers;

    @Expose
    @SerializedName("proteins")
    private String proteins;

    @Expose
    @SerializedName("fats")
    private String fats;

    @Expose
    @SerializedName("carbs")
    private String carbs;

    @Expose
    @SerializedName("calories")
    private String calories;

    @Expose
    @SerializedName("ageRestriction")
    private boolean ageRestriction = false;

    @Expose
    @SerializedName("priceDescription")
    private String priceDescription;

    @Expose
    @SerializedName("isPersistent")
    private boolean  persistent = false;

    @Expose
    @SerializedName("idFromModifier")
    private boolean idFromModifier = false;

    @Expose
    @SerializedName("showAsButton")
    private boolean showAsButton = false;

    @Expose
    @SerializedName("buttonTitle")
    private String buttonTitle = null;

    @Expose
    @SerializedName("discountedPriceDescription")
    private String discountedPriceDescription;

    @Expose
    @SerializedName("timeEndDiscount")
    private String timeEndDiscount = null;

    @Expose
    @SerializedName("isOnlyIndoors")
    private boolean isOnlyIndoors = false;

    @Expose
    @SerializedName("isOnlyPickup")
    private boolean isOnlyPickup = false;

    /**
     * Only the string fields listed here become empty strings. Nutrition values, calories,
     * buttonTitle, timeEndDiscount and both lists stay null, and the lists are replaced on the
     * first getter call.
     */
    public ProductItem() {
        id = -1;
        name = "";
        description = "";
        property = "";
        imgUrl = "";
        weight = "";
        nameWindowModifiers = "";
        priceDescription = "";
        discountedPriceDescription = "";
    }

    /**
     * Copies id, name, count, image, weight and the modifier list. Price comes from getPriceFloat,
     * the number parsed from the source's price text, not from its price field. Description,
     * property and the other strings stay null because the no-argument constructor is not run.
     */
    public ProductItem(ProductItemSimple simpleProductItem) {
        this.id = simpleProductItem.getId();
        this.name = simpleProductItem.getName();
        this.count = simpleProductItem.getCount();
        this.price = simpleProductItem.getPriceFloat();
        this.imgUrl = simpleProductItem.getImgUrl();
        this.weight = simpleProductItem.getWeight();
        this.selectedModifiers = simpleProductItem.getSelectedModifiers();
    }

    /**
     * Copies the same fields as the other copy constructor except weight, which stays null, and
     * also takes over the persistent flag. Price again comes from getPriceFloat.
     */
    public ProductItem(BasketProduct basketProduct) {
        this.id = basketProduct.getId();
        this.name = basketProduct.getName();
        this.count = basketProduct.getCount();
        this.price = basketProduct.getPriceFloat();
        this.imgUrl = basketProduct.getImgUrl();
        this.selectedModifiers = basketProduct.getSelectedModifiers();
        this.persistent = basketProduct.isPersistent();
    }

    public float calculateFullPrice() {
        float fullPrice = getPrice();
        // getSelectedModifiers never returns null, so with no modifiers chosen the loop does
        // nothing and the base price is returned.
        List<SimpleModItem> modItems = getSelectedModifiers();

        for (SimpleModItem modItem : modItems) {
            // Each modifier adds its count times its price. For a base price of 300 with modifiers
            // 2 × 50 and 1 × 30, the result is 300 + 100 + 30 = 430. This is the price of one
            // unit: the product's own count is not applied.
            fullPrice += modItem.getCount() * modItem.getPrice();
        }

        return fullPrice;
    }

    //region Getters/Setters
    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getCalories() {
        return calories;
    }

    public String getCarbs() {
        return carbs;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        if (description==null) return "";
        return description;
    }

    public List<Integer> getModGroups() {
        // Replaces a missing list with an empty one and keeps it in the field, so items added
        // through the returned list persist.
        if (modGroups == null) modGroups = new ArrayList<Integer>();
        return modGroups;
    }

    public List<SimpleModItem> getSelectedModifiers() {
        // The same lazy creation applies to selectedModifiers, and calculateFullPrice depends on
        // it.
        if (selectedModifiers == null) selectedModifiers = new ArrayList<SimpleModItem>();
        return selectedModifiers;
    }

    public String getDiscountedPriceDescription() {
        return discountedPriceDescription;
    }
    
    public String getFats() {
        return fats;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMinimalCount() {
        return minimalCount;
    }

    public String getName() {
        if (name==null) return "";
        return name;
    }

    public String getNameWindowModifiers() {
        return nameWindowModifiers;
    }

    public float getPrice() {
        return price;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getProperty() {
        return property;
    }

    public String getProteins() {
        return proteins;
    }

    public String getTimeEndDiscount() {
        return timeEndDiscount;
    }

    public String getWeight() {
        return weight;
    }

    public boolean hasAgeRestriction() {
        return ageRestriction;
    }

    public boolean isIDFromModifier() {
        return idFromModifier;
    }

    public boolean isOnlyIndoors() {
        return isOnlyIndoors;
    }

    public boolean isOnlyPickup() {
        return isOnlyPickup;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public boolean isShowAsButton() {
        return showAsButton;
    }

    public void setCount(int count) {
        this.count = count;
    }
   
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMinimalCount(int minimalCount) {
        this.minimalCount = minimalCount;
    }

    public void setModGroups(List<Integer> modGroups) {
        this.modGroups = modGroups;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameWindowModifiers(String nameWindowModifiers) {
        this.nameWindowModifiers = nameWindowModifiers;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSelectedModifiers(List<SimpleModItem> selectedModifiers) {
        this.selectedModifiers = selectedModifiers;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
    //endregion

    @Override
    public String toString() {
        // The description is cut to its first 10 characters plus "...": "Fresh salad with tuna"
        // prints as "Fresh sala...", and "Soup" prints as "Soup...". A null or empty description
        // prints nothing. productType, persistent, showAsButton, buttonTitle, timeEndDiscount,
        // isOnlyIndoors and isOnlyPickup are not printed.
        return "ProductItem{" +
                "id=" + id +
                ", count=" + count +
                ", name='" + name + '\'' +
                ", description='" + ((description!=null&&!description.isEmpty())?description.substring(0, Math.min(10, description.length()))+"...":"") + '\'' +
                ", property='" + property + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", weight='" + weight + '\'' +
                ", price='" + price + '\'' +
                ", minimalCount=" + minimalCount +
                ", nameWindowModifiers='" + nameWindowModifiers + '\'' +
                ", modGroups=" + modGroups +
                ", selectedModifiers=" + selectedModifiers +
                ", proteins='" + proteins + '\'' +
                ", fats='" + fats + '\'' +
                ", carbs='" + carbs + '\'' +
                ", calories='" + calories + '\'' +
                ", ageRestriction='" + ageRestriction + '\'' +
                ", priceDescription='" + priceDescription + '\'' +
                ", idFromModifier='" + idFromModifier + '\'' +
                ", discountedPriceDescription='" + discountedPriceDescription + '\'' +
                '}';
    }
}
