/*
 * The JSON body of an authentication request: the user's phone plus the app ID.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dalnedor.otf.App;

public class AuthRequest {

    @Expose @SerializedName("phone")
    private String phone;
    /**
     * Read from App.Companion once, when each instance is created. A later setPhone does not
     * refresh it.
     */
    @Expose @SerializedName("appID")
    private String appID = App.Companion.getAppID();

    public AuthRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "AuthRequest{" +
                "appID='" + appID + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
