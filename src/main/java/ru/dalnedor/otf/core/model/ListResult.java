/*
 * Generic response that holds a list of items on top of the success flag, error description and
 * error code inherited from CommonResult.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.response.CommonResult;

public class ListResult<T> extends CommonResult {
    /**
     * Starts as an empty list, but setItems accepts null, after which getItems returns null.
     */
    @Expose
    @SerializedName("items")
    private List<T> items = new ArrayList<>();

    public ListResult() {
        super();
    }

    @Override
    public String toString() {
        return "ListResult{" +
                "items=" + items +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
