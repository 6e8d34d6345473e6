/*
 * Gson fills id and name from the catalog JSON. If a key is missing, the defaults -1 and ""
 * remain, so getId and getName never give null for an absent key.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Catalog row that opens the constructor with this id.
 */
public class ConstructorSimple extends CatalogItem {
    /**
     * Stays -1 when the JSON has no id.
     */
    @Expose
    @SerializedName("id")
    private int id = -1;
    @Expose
    @SerializedName("name")
    private String name = "";

    @Override
    public String toString() {
        return "ConstructorSimple{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
