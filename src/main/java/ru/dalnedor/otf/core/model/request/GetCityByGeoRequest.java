/*
 * Gson serialises the latitude and longitude strings. toString also prints appID, which is
 * inherited from BaseRequest.
 */
package ru.dalnedor.otf.core.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the city at the device location; coordinates are decimal strings.
 */
public class GetCityByGeoRequest extends BaseRequest {
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * Both strings are stored as given, with no parsing or range check.
     */
    public GetCityByGeoRequest(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "GetCityByGeoRequest{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", appID='" + appID + '\'' +
                '}';
    }
}
