/*
 * Request body that adds a phone number to the inherited platform type and app id. The phone is
 * stored as passed, with any "+" kept, unlike UserRequest, and the constructor and setPhone accept
 * null without a check.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrdersRequest extends BaseRequest {
    @SerializedName("phone")
    @Expose
    private String phone;

    public GetOrdersRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "GetOrdersRequest{" +
                "phone='" + phone + '\'' +
                ", platformType='" + platformType + '\'' +
                ", appID='" + appID + '\'' +
                '}';
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
