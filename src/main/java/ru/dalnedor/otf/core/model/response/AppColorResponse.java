/*
 * Gson maps "colorScheme" to a ColorSchemeBottom. The success flag and error fields come from
 * CommonResult, and toString prints them together with the scheme.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.dalnedor.otf.core.model.ColorSchemeBottom;

/**
 * The project's colour scheme. It stays null when "colorScheme" is absent.
 */
public class AppColorResponse extends CommonResult {
    @SerializedName("colorScheme")
    @Expose
    private ColorSchemeBottom colorScheme;

    public AppColorResponse() {
        super();
    }

    @Override
    public String toString() {
        return "AppColorResponse{" +
                "colorScheme=" + colorScheme +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    /**
     * Returns the stored scheme as it is, null included.
     */
    public ColorSchemeBottom getColorScheme() {
        return colorScheme;
    }
}
