/*
 * Describes a launch screen sent by the server. It holds three image URLs read from
 * "firstImg_Url", "secondImg_Url" and "fullscreenImg_Url" and a background colour string from
 * "screenBackgroundColor", plus the CommonResult status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LaunchScreenResponse extends CommonResult {
    @SerializedName("firstImg_Url")
    @Expose
    private String firstImg;

    @SerializedName("secondImg_Url")
    @Expose
    private String secondImg;

    @SerializedName("fullscreenImg_Url")
    @Expose
    private String fullscreenImg;

    @SerializedName("screenBackgroundColor")
    @Expose
    private String backgroundColor;

    /**
     * All four strings start empty, so a missing key gives "" rather than null, and callers should
     * test for an empty string before loading an image or parsing the colour. An explicit JSON
     * null still overwrites the default with null.
     */
    public LaunchScreenResponse() {
        firstImg        ="";
        secondImg       ="";
        fullscreenImg   ="";
        backgroundColor ="";
    }

    @Override
    public String toString() {
        return "LaunchScreenResponse{" +
                "firstImg='" + firstImg + '\'' +
                ", secondImg='" + secondImg + '\'' +
                ", fullscreenImg='" + fullscreenImg + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public String getFullscreenImg() {
        return fullscreenImg;
    }

    public String getSecondImg() {
        return secondImg;
    }
}
