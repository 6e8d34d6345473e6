/*
 * Carries two app links from a server reply, read from "app_url_android" and "app_url_ios", along
 * with the CommonResult status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNewAppLinksResponse extends CommonResult {
    @SerializedName("app_url_android")
    @Expose
    private String app_url_android;
    @SerializedName("app_url_ios")
    @Expose
    private String app_url_ios;

    /**
     * Neither link gets a default, so each getter returns null when the reply lacks its key.
     */
    public GetNewAppLinksResponse() {
        super();
    }

    @Override
    public String toString() {
        return "GetNewAppLinksResponse{" +
                "app_url_android=" + app_url_android +
                ", app_url_ios=" + app_url_ios +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public String getAppUrlAndroid() {
        return app_url_android;
    }

    public String getAppUrlIos() {
        return app_url_ios;
    }
}
