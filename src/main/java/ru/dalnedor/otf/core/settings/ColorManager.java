/*
 * Stores the app's theme colors as ints in the private "colors" preferences file and reads them
 * back, returning a fixed default for any color that was never saved. saveColors takes a
 * ColorSchemeBottom whose fields are color strings, parses each one with Color.parseColor and
 * writes it under its key constant. Every reader and writer goes through one lazily opened static
 * SharedPreferences handle. That handle is created from whichever Context reaches it first.
 * getDialogBackgroundColor is derived from the stored background color rather than stored itself.
 */
package ru.dalnedor.otf.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.ColorSchemeBottom;

public class ColorManager {

    public static final String primaryColorName = "primary_color";
    public static final String primaryTextColorName = "primary_text_color";
    public static final String accentColorName = "accent_color";
    public static final String accentTextColorName = "accent_text_color";
    public static final String backgroundColorName = "background_color";
    public static final String backgroundTextColorName = "background_text_color";
    public static final String backgroundTextSecondaryColorName = "background_text_secondary_color";
    public static final String tabBarColorName = "tabbar_color";
    public static final String tabColorName = "tab_color";

    /**
     * Opened on first use by loadColor, saveColor or saveColors, then reused by all of them for
     * the life of the process.
     */
    private static SharedPreferences sharedPreferences;

    public static int getWhiteColor() {
        return Color.parseColor("#ffffff");
    }

    /**
     * Each color getter follows the same pattern: if the key was never written, loadColor returns
     * the hard-coded ARGB default given here, so the app has a full palette before any scheme is
     * saved.
     */
    public static int getPrimaryColor(@NonNull Context context) {
        return loadColor(context, primaryColorName, 0xFFf9f0eb);
    }

    public static int getPrimaryTextColor(@NonNull Context context) {
        return loadColor(context, primaryTextColorName, 0xFF000000);
    }

    public static int getAccentColor(@NonNull Context context) {
        return loadColor(context, accentColorName, 0xFFec1d54);
    }

    public static int getAccentTextColor(@NonNull Context context) {
        return loadColor(context, accentTextColorName, 0xFFffffff);
    }

    public static int getBackgroundColor(@NonNull Context context) {
        return loadColor(context, backgroundColorName, 0xFFffffff);
    }

    public static int getBackgroundTextColor(@NonNull Context context) {
        return loadColor(context, backgroundTextColorName, 0xFF000000);
    }

    public static int getBackgroundSecondaryTextColor(@NonNull Context context) {
        return loadColor(context, backgroundTextSecondaryColorName, 0xFF8c8c8c);
    }

    public static int getTabBarColor(@NonNull Context context) {
        return loadColor(context, tabBarColorName, 0xFFf1f1f1);
    }

    public static int getTabColor(@NonNull Context context) {
        return loadColor(context, tabColorName, 0xFFa1a1a1);
    }

    /**
     * The dialog color is not stored; it switches between two fixed values depending on how
     * Utils.isColorDark judges the current background color, so it follows changes to the
     * background automatically.
     */
    public static int getDialogBackgroundColor(@NonNull Context context) {
        return Utils.isColorDark(getBackgroundColor(context)) ? 0xFF535353 : 0xFFffffff;
    }

    public static int getDividerColor() {
        return Color.parseColor("#ededed");
    }

    /**
     * SharedPreferences.getInt returns defaultValue only when the key is absent, so a saved color
     * always wins over the default.
     */
    private static int loadColor(@NonNull Context context, @Nullable String name, int defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(name, defaultValue);
    }

    /**
     * apply() commits to memory at once and writes to disk in the background, so a loadColor right
     * after this call already sees the new value.
     */
    private static void saveColor(@NonNull Context context, @Nullable String name, int value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
        }
        sharedPreferences
                .edit()
                .putInt(name, value)
                .apply();
    }

    /**
     * Each entry is parsed and saved in its own try block. A null or unparsable string therefore
     * skips only that key, and the previously stored value or default stays in effect for it.
     */
    public static void saveColors(@NonNull Context context, @NonNull ColorSchemeBottom colorSchemeBottom) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("colors", Context.MODE_PRIVATE);
        }
        try {
            // Example: "#ec1d54" parses to 0xFFec1d54, because a six-digit #RRGGBB string gets
            // full alpha. A name Color.parseColor does not recognise throws
            // IllegalArgumentException and is caught below.
            saveColor(context, primaryColorName, Color.parseColor(colorSchemeBottom.getPrimaryColor()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, primaryTextColorName, Color.parseColor(colorSchemeBottom.getPrimaryColorText()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, accentColorName, Color.parseColor(colorSchemeBottom.getAccentColor()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, accentTextColorName, Color.parseColor(colorSchemeBottom.getAccentColorText()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, backgroundColorName, Color.parseColor(colorSchemeBottom.getBackgroundColor()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, backgroundTextColorName, Color.parseColor(colorSchemeBottom.getBackgroundColorText()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, backgroundTextSecondaryColorName, Color.parseColor(colorSchemeBottom.getBackgroundColorSecondaryText()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, tabBarColorName, Color.parseColor(colorSchemeBottom.getTabBarColor()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            saveColor(context, tabColorName, Color.parseColor(colorSchemeBottom.getTabColor()));
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }
    }

}
