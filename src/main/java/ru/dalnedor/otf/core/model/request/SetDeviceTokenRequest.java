/*
 * Request body that pairs a client id with a push token under the keys "client_id" and
 * "token_firebase", plus the inherited platform type and app id.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetDeviceTokenRequest extends BaseRequest {
    @SerializedName("client_id")
    @Expose
    private Integer clientID;
    @SerializedName("token_firebase")
    @Expose
    private String firebaseToken;

    public SetDeviceTokenRequest(Integer clientID, String firebaseToken) {
        this.clientID = clientID;
        this.firebaseToken = firebaseToken;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    @Override
    public String toString() {
        return "GetDeviceToken{" +
                "clientID='" + clientID + '\'' +
                ", firebaseToken=" + firebaseToken +
                '}';
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
