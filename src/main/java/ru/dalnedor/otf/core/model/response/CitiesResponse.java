/*
 * Wraps the list of City objects from a server reply together with the CommonResult status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.City;

public class CitiesResponse extends CommonResult {
    // Список городов
    @SerializedName("cities")
    @Expose
    private List<City> cities;

    /**
     * The implicit super() call still sets the CommonResult defaults; the list starts empty, so a
     * reply without "cities" gives an empty list rather than null.
     */
    public CitiesResponse() {
        cities = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "CitiesResponse{" +
                "cities=" + cities +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<City> getCities() {
        return cities;
    }
}
