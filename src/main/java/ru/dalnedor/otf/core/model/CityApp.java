/*
 * Gson-mapped record of one app tied to a city, holding its image, app id, project name, city
 * name, description and mode-of-operation text as plain strings with matching getters and setters.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityApp {
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("appID")
    private String appID;
    @Expose
    @SerializedName("projectName")
    private String projectName;
    @Expose
    @SerializedName("cityName")
    private String cityName;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("modeOfOperation")
    private String modeOfOperation;

    /**
     * Prints appID and cityName first, in an order that differs from the field declarations.
     */
    @Override
    public String toString() {
        return "CityApp{" +
                "appID='" + appID + '\'' +
                ", cityName='" + cityName + '\'' +
                ", projectName='" + projectName + '\'' +
                ", image='" + image + '\'' +
                ", description='" + description + '\'' +
                ", modeOfOperation='" + modeOfOperation + '\'' +
                '}';
    }

    public String getAppID() {
        return appID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getModeOfOperation() {
        return modeOfOperation;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setModeOfOperation(String modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Gson can build instances through this no-argument constructor; every field starts as null
     * until it is set.
     */
    public CityApp() {

    }
}
