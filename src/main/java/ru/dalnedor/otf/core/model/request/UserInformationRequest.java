/*
 * Request body that sends a user's profile fields from User together with the app id.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.data.model.User;

public class UserInformationRequest extends User {

    public UserInformationRequest() {
    }

    /**
     * Copies name, phone, email, sex and birth day from the given user; token and notification
     * email are not copied and keep the values User's no-argument constructor gives them. A null
     * user throws NullPointerException on the first getter.
     */
    public UserInformationRequest(User user) {
        setName(user.getName());
        setPhone(user.getPhone());
        setEmail(user.getEmail());
        setSex(user.getSex());
        setBirthDay(user.getBirthDay());
    }

    @SerializedName("appID")
    @Expose
    private String appID = App.Companion.getAppID();

    @Override
    public String toString() {
        return "UserInformationRequest{" +
                "appID='" + appID + '\'' +
                ", phone='" + getPhone() + '\'' +
                ", name='" + getName() + '\'' +
                ", birthDay='" + getBirthDay() + '\'' +
                ", sex='" + getSex() + '\'' +
                ", email='" + getEmail() + '\'' +
                ", token='" + getToken() + '\'' +
                ", notificationEmail=" + getNotificationEmail() +
                '}';
    }
}
