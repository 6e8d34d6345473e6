/*
 * Holds a server reply with a list of Address objects, together with the success flag and error
 * fields inherited from CommonResult, for Gson to fill from JSON.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.core.model.Address;

public class AddressListResponse extends CommonResult {
    // локальный список адрессов
    @SerializedName("addressList")
    @Expose
    private List<Address> addressList;

    /**
     * Unlike several replies here, the constructor does not create the list, so getAddressList
     * returns null when the JSON has no "addressList" key.
     */
    public AddressListResponse() {
        super();
    }

    @Override
    public String toString() {
        return "AddressListResponse{" +
                "addressList=" + addressList +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }
}
