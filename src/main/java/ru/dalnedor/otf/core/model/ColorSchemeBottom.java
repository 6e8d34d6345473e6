/*
 * Read-only, Gson-mapped color scheme of nine values: primary, accent and background colors with
 * their text colors, plus tab and tab-bar colors.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColorSchemeBottom {
    /**
     * Colors stay as the raw strings from JSON; nothing here parses or validates them, so callers
     * must convert them.
     */
    @Expose
    @SerializedName("primary_color")
    private String primaryColor;

    @Expose
    @SerializedName("primary_text_color")
    private String primaryColorText;

    @Expose
    @SerializedName("accent_color")
    private String accentColor;

    @Expose
    @SerializedName("accent_text_color")
    private String accentColorText;

    @Expose
    @SerializedName("background_color")
    private String backgroundColor;

    @Expose
    @SerializedName("background_text_color")
    private String backgroundColorText;

    /**
     * Only the background group has a secondary text color.
     */
    @Expose
    @SerializedName("background_text_secondary_color")
    private String backgroundColorSecondaryText;

    @Expose
    @SerializedName("tab_color")
    private String tabColor;

    /**
     * tabbar_color and tab_color are separate keys, so a missing one leaves its getter returning
     * null without falling back to the other.
     */
    @Expose
    @SerializedName("tabbar_color")
    private String tabBarColor;

    public String getAccentColor() {
        return accentColor;
    }

    public String getAccentColorText() {
        return accentColorText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColorSecondaryText() {
        return backgroundColorSecondaryText;
    }

    public String getBackgroundColorText() {
        return backgroundColorText;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getPrimaryColorText() {
        return primaryColorText;
    }

    public String getTabBarColor() {
        return tabBarColor;
    }

    public String getTabColor() {
        return tabColor;
    }

}
