/*
 * Request body that sends a phone number and its list of delivery addresses with the inherited
 * platform type and app id. The constructor keeps the caller's list itself, so later changes to
 * that list appear in the request until it is serialized. setAppID replaces the app id that
 * BaseRequest took from App.Companion.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.core.model.Address;

public class SetDeliveryAddressRequest extends BaseRequest {
    @SerializedName("user_phone")
    @Expose
    private String phone;
    @SerializedName("addressList")
    @Expose
    private List<Address> addressList;

    public SetDeliveryAddressRequest(String phone, List<Address> addressList) {
        this.phone = phone;
        this.addressList = addressList;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    @Override
    public String toString() {
        return "SetDeliveryAddressRequest{" +
                "appID='" + appID + '\'' +
                ", phone='" + phone + '\'' +
                ", addressList=" + addressList +
                '}';
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
