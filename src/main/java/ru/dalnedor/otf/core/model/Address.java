/*
 * A delivery address that Gson maps to and from JSON, plus a local selected flag. getFullName
 * builds a one-line display string from the street, building and flat.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    /**
     * Stays -1 unless it is given through the int constructor, setId or JSON. The no-arg and
     * street/building/flat constructors leave it at -1.
     */
    @Expose
    @SerializedName("id")
    private int id = -1;
    @Expose
    @SerializedName("street")
    private String street;
    @Expose
    @SerializedName("flat")
    private String flat;
    @Expose
    @SerializedName("streetID")
    private String streetID;
    @Expose
    @SerializedName("intercom")
    private String intercom;
    @Expose
    @SerializedName("entrance")
    private String entrance;
    /**
     * Stored as building, but the JSON key is "home".
     */
    @Expose
    @SerializedName("home")
    private String building;
    @Expose
    @SerializedName("floor")
    private String floor;
    @Expose
    @SerializedName("comment")
    private String comment;

    private boolean selected;

    public Address() { }

    public Address(int id) {
        this.id = id;
    }

    public Address(String street, String building, String flat) {
        this.street = street;
        this.building = building;
        this.flat = flat;
    }

    /**
     * The street and building are always joined by a space, and StringBuilder turns a null into
     * "null". The flat suffix is added only when the flat is non-null and non-empty. For example,
     * "Lenina", "5" and "12" give "Lenina 5, кв./оф. 12", and the same address with flat "" gives
     * "Lenina 5".
     */
    public String getFullName(){
        StringBuilder builder = new StringBuilder();
        builder.append(getStreet());
        builder.append(" ");
        builder.append(getBuilding());
        if (getFlat() != null && !getFlat().isEmpty()){
            builder.append(", кв./оф. ");
            builder.append(getFlat());
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "Address{" +
                "id=" + id +
                ", street='" + street + '\'' +
                ", flat='" + flat + '\'' +
                ", intercom='" + intercom + '\'' +
                ", entrance='" + entrance + '\'' +
                ", building='" + building + '\'' +
                ", floor='" + floor + '\'' +
                ", comment='" + comment + '\'' +
                ", selected=" + selected +
                '}';
    }

    public String getBuilding() {
        return building;
    }

    public String getComment() {
        return comment;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getFlat() {
        return flat;
    }

    public String getFloor() {
        return floor;
    }

    public int getId() {
        return id;
    }

    public String getIntercom() {
        return intercom;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetID() {
        return streetID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetID(String streetID) {
        this.streetID = streetID;
    }
}
