/*
 * Request body that sends a phone number under "user_phone" with the inherited platform type and
 * app id.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRequest extends BaseRequest {
    @SerializedName("user_phone")
    @Expose
    private String phone;

    /**
     * Removes every "+", so "+123" is stored as "123"; a null phone throws NullPointerException
     * here and in setPhone.
     */
    public UserRequest(String phone) {
        this.phone = phone.replace("+", "");
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setPhone(String phone) {
        this.phone = phone.replace("+", "");
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "appID='" + appID + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
