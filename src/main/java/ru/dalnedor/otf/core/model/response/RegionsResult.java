/*
 * Carries a server answer listing delivery regions: Gson fills the regions list and the status
 * fields inherited from CommonResult, and toString prints them together.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.Region;

/**
 * Delivery regions of the project.
 */
public class RegionsResult extends CommonResult {
    /**
     * Starts as an empty list, so getRegions returns a list rather than null when the answer has
     * no regions key.
     */
    @SerializedName("regions")
    @Expose
    private List<Region> regions = new ArrayList<>();

    public RegionsResult() {
        super();
    }

    @Override
    public String toString() {
        return "RegionsResult{" +
                "regions=" + regions +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<Region> getRegions() {
        return regions;
    }
}
