/*
 * Gson-mapped city record with an id, a name, a disabled flag, a service message and its list of
 * apps; it has no setters, so values come only from deserialization.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {
    @Expose
    @SerializedName("city_id")
    private int cityID;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Defaults to false when the is_disabled key is absent.
     */
    @Expose
    @SerializedName("is_disabled")
    private boolean isDisabled;

    @Expose
    @SerializedName("service_message")
    private String serviceMessage;

    /**
     * No default is assigned, so getCityApps returns null when the JSON lacks this key; toString
     * also leaves this list out.
     */
    @Expose
    @SerializedName("cityApps")
    private List<CityApp> cityApps;

    @Override
    public String toString() {
        return "City{" +
                "cityID='" + cityID + '\'' +
                ", name='" + name + '\'' +
                ", serviceMessage='" + serviceMessage + '\'' +
                ", isDisabled=" + isDisabled +
                '}';
    }

    public List<CityApp> getCityApps() {
        return cityApps;
    }

    public int getCityID() {
        return cityID;
    }

    public String getName() {
        return name;
    }

    public String getServiceMessage() {
        return serviceMessage;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public City() {

    }
}
