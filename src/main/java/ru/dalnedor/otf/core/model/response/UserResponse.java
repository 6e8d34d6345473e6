/*
 * Gson model of the server's reply carrying a client's profile or a login result, on top of the
 * fields inherited from CommonResult. Each field is marked @Expose and bound to the JSON key named
 * in its @SerializedName. Keys missing from the reply leave the initial values set here: empty
 * strings and zeros, with id, token and subscriptionStatus left null. The e-mail notification flag
 * arrives as a string and is read only through a boolean check.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ответ сервера на данные пользователя или запрос входа (авторизации)
 */
public class UserResponse extends CommonResult {

    /**
     * ID клиента
     */
    @Expose
    @SerializedName("id")
    private Integer id = null;

    @Expose
    @SerializedName("user_phone")
    private String phone = "";

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("birthday")
    private long birthDay = 0;

    @Expose
    @SerializedName("sex")
    private String sex = "";

    /**
     * Raw flag string from the server; no getter returns it, and isNotificationEmail turns it into
     * a boolean.
     */
    @Expose
    @SerializedName("email_notification")
    private String notificationEmail;

    /**
     * True only for the exact string "1"; a missing key (null), "0", "true" or any other text
     * gives false.
     */
    public boolean isNotificationEmail() {
        if (notificationEmail == null) return false;
        return notificationEmail.equals("1");

    }

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("email")
    private String email = "";

    @Expose
    @SerializedName("subscription")
    private int subscription = 0;

    /**
     * Has a getter but no setter, so its value comes only from the JSON reply.
     */
    @Expose
    @SerializedName("subscription_status")
    private String subscriptionStatus = null;

    @Expose
    @SerializedName("bonuses")
    private float bonuses;

    //region Getters
    public long getBirthDay() {
        return birthDay;
    }

    public float getBonuses() {
        return bonuses;
    }

    public String getEmail() {
        return email;
    }

    /**
     * ID клиента
     *
     * @return ID клиента
     */
    public Integer getID() {
        // Null when the reply carried no id key, so callers that unbox it to int must check for
        // null first.
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public int getSubscription() {
        return subscription;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getToken() {
        return token;
    }
    //endregion

    //region Setters
    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public void setBonuses(float bonuses) {
        this.bonuses = bonuses;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public void setToken(String token) {
        this.token = token;
    }
    //endregion
}
