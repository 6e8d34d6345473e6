/*
 * Carries the client id returned under "client_id", together with the CommonResult status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetDeviceTokenResponse extends CommonResult {
    // ИД клиента
    @SerializedName("client_id")
    @Expose
    private int clientID;

    public SetDeviceTokenResponse() {
        super();
    }

    @Override
    public String toString() {
        return "SetDeviceTokenResponse{" +
                "clientID=" + clientID +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    /**
     * Returns 0 when the reply has no "client_id" key, since the int field has no other default.
     */
    public int getClientID() {
        return clientID;
    }
}
