/*
 * Request body for a street search: a query string, a result limit fixed at 10 with no setter, and
 * the app id from App.Companion read at construction. It does not extend BaseRequest, so no
 * platform type is sent.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dalnedor.otf.App;

public class SearchStreetRequest {
    @SerializedName("appID")
    @Expose
    private String appID = App.Companion.getAppID();
    @SerializedName("string")
    @Expose
    private String string;
    @SerializedName("limit")
    @Expose
    private int limit = 10;

    public SearchStreetRequest(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        return "SearchStreetRequest{" +
                "appID='" + appID + '\'' +
                ", string='" + string + '\'' +
                ", limit=" + limit +
                '}';
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
