/*
 * Holds one modifier group as Gson reads it from JSON: its id, name and description, whether the
 * group is required, whether prices are displayed, a selection-type code, and the min and max
 * counts. Gson matches the JSON keys named in @SerializedName, so the wire names required,
 * selectType, min and max differ from the Java field names. Name and description getters turn null
 * into an empty string so callers can use them without checks; the other getters return the stored
 * values unchanged.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModGroupItem {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("required")
    private boolean isRequired;

    @Expose
    @SerializedName("isDisplayPrice")
    private boolean isDisplayPrice;

    @Expose
    @SerializedName("selectType")
    private int selectionType;

    @Expose
    @SerializedName("min")
    private int minCountMod;

    @Expose
    @SerializedName("max")
    private int maxCountMod;

    /**
     * Sets -1 for id and selectionType and 0 for both counts, so an object Gson builds from JSON
     * lacking those keys keeps these values. Name and description start as empty strings rather
     * than null.
     */
    public ModGroupItem() {
        this.id = -1;
        this.name = "";
        this.description = "";
        this.isRequired = false;
        this.isDisplayPrice = false;
        this.selectionType = -1;
        this.minCountMod = 0;
        this.maxCountMod = 0;
    }

    /**
     * The parameter selectedType is stored in selectionType. Values are stored as given with no
     * range checks, so a null name or description is kept here and only replaced by the getters.
     */
    public ModGroupItem(int id, String name, String description, boolean isRequired, boolean isDisplayPrice, int selectedType, int minCountMod, int maxCountMod) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.isRequired = isRequired;
        this.isDisplayPrice = isDisplayPrice;
        this.selectionType = selectedType;
        this.minCountMod = minCountMod;
        this.maxCountMod = maxCountMod;
    }

    @Override
    public String toString() {
        return "ModGroupItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", isRequired=" + isRequired +
                ", isDisplayPrice=" + isDisplayPrice +
                ", selectionType=" + selectionType +
                ", minCountMod=" + minCountMod +
                ", maxCountMod=" + maxCountMod +
                '}';
    }

    public String getDescription() {
        // A null can still be stored through setDescription or the full constructor, so it is
        // returned as an empty string here.
        if (description==null) return "";
        return description;
    }

    public int getId() {
        return id;
    }

    public int getMaxCountMod() {
        return maxCountMod;
    }

    public int getMinCountMod() {
        return minCountMod;
    }

    public String getName() {
        // The same null-to-empty rule as getDescription, applied to the name.
        if (name==null) return "";
        return name;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public boolean isDisplayPrice() {
        return isDisplayPrice;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayPrice(boolean displayPrice) {
        isDisplayPrice = displayPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxCountMod(int maxCountMod) {
        this.maxCountMod = maxCountMod;
    }

    public void setMinCountMod(int minCountMod) {
        this.minCountMod = minCountMod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
    }
}
