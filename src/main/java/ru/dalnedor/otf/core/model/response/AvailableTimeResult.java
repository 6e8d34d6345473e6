/*
 * Carries two lists of DeliveryTime from a server reply, one read from "deliveryTimeByUser" and
 * one from "deliveryTime", plus the CommonResult status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.DeliveryTime;

public class AvailableTimeResult extends CommonResult {

    @SerializedName("deliveryTimeByUser")
    @Expose
    private List<DeliveryTime> TimeDeliveryByUser;

    @SerializedName("deliveryTime")
    @Expose
    private List<DeliveryTime> TimeDelivery;

    /**
     * Both lists start empty rather than null, so a reply missing either key still yields a list
     * callers can iterate; JSON that sends the key replaces the empty list.
     */
    public AvailableTimeResult() {
        super();
        TimeDeliveryByUser = new ArrayList<>();
        TimeDelivery = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "AvailableTimeResult{" +
                "TimeDeliveryByUser=" + TimeDeliveryByUser +
                ", TimeDelivery=" + TimeDelivery +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<DeliveryTime> getTimeDelivery() {
        return TimeDelivery;
    }

    public List<DeliveryTime> getTimeDeliveryByUser() {
        return TimeDeliveryByUser;
    }

    /**
     * The setters store the caller's list reference as it is, so later changes to that list show
     * through the getters.
     */
    public void setTimeDelivery(List<DeliveryTime> timeDelivery) {
        TimeDelivery = timeDelivery;
    }

    public void setTimeDeliveryByUser(List<DeliveryTime> timeDeliveryByUser) {
        TimeDeliveryByUser = timeDeliveryByUser;
    }
}
