/*
 * Holds work-hours settings that Gson reads from JSON: start and end of work time, a work-time
 * message, and minimum delivery time, pickup time and time step, all kept as strings. Nothing here
 * parses or validates them, so callers must convert the text themselves.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkSettings {
    @SerializedName("workTimeFrom")
    @Expose
    private String workTimeFrom;
    @SerializedName("workTimeTo")
    @Expose
    private String workTimeTo;
    @SerializedName("workTimeMessage")
    @Expose
    private String workTimeMessage;
    /**
     * The three minimum-time fields have getters but no setters, so apart from Gson or other
     * reflection nothing can change them after construction.
     */
    @SerializedName("minTimeDelivery")
    @Expose
    private String minTimeDelivery;
    @SerializedName("minTimePickup")
    @Expose
    private String minTimePickup;
    @SerializedName("minTimeStep")
    @Expose
    private String minTimeStep;

    @Override
    public String toString() {
        return "WorkSettings{" +
                "workTimeFrom='" + workTimeFrom + '\'' +
                ", workTimeTo='" + workTimeTo + '\'' +
                ", workTimeMessage='" + workTimeMessage + '\'' +
                ", minTimeDelivery='" + minTimeDelivery + '\'' +
                ", minTimePickup='" + minTimePickup + '\'' +
                ", minTimeStep='" + minTimeStep + '\'' +
                '}';
    }

    public String getMinTimeDelivery() {
        return minTimeDelivery;
    }

    public String getMinTimePickup() {
        return minTimePickup;
    }

    public String getMinTimeStep() {
        return minTimeStep;
    }

    public String getWorkTimeFrom() {
        return workTimeFrom;
    }

    public String getWorkTimeMessage() {
        return workTimeMessage;
    }

    public String getWorkTimeTo() {
        return workTimeTo;
    }

    public void setWorkTimeFrom(String workTimeFrom) {
        this.workTimeFrom = workTimeFrom;
    }

    public void setWorkTimeMessage(String workTimeMessage) {
        this.workTimeMessage = workTimeMessage;
    }

    public void setWorkTimeTo(String workTimeTo) {
        this.workTimeTo = workTimeTo;
    }
}
