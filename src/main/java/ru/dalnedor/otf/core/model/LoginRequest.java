package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dalnedor.otf.App;

/**
 * Body of the SMS code check: the phone the code was sent to and the code typed in.
 */
public class LoginRequest {

    @Expose @SerializedName("phone")
    private String phone;
    @Expose @SerializedName("code")
    private String code;
    @Expose @SerializedName("appID")
    private String appID = App.Companion.getAppID();

    public LoginRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "appID='" + appID + '\'' +
                ", phone='" + phone + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
