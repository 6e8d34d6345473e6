/*
 * Wraps the list of Street objects a reply carries under "streets", plus the CommonResult status
 * fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.core.model.Street;

public class SearchStreetResponse extends CommonResult {
    // Список улиц
    @SerializedName("streets")
    @Expose
    private List<Street> streets;

    /**
     * The list has no default, so getStreets gives null rather than an empty list when the reply
     * lacks "streets".
     */
    public SearchStreetResponse() {
        super();
    }

    @Override
    public String toString() {
        return "SearchStreetResponse{" +
                "streets=" + streets +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<Street> getStreets() {
        return streets;
    }
}
