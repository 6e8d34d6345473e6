/*
 * Checks that saving a colour scheme stores each colour that parses and leaves a colour whose
 * value does not parse at what it was before.
 */
package ru.dalnedor.otf.core.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.dalnedor.otf.BackendTest;
import ru.dalnedor.otf.core.model.ColorSchemeBottom;

public class ColorManagerTest extends BackendTest {

    @Test
    public void savedSchemeReplacesColoursAndBadValuesKeepThePreviousOne() {
        Context context = RuntimeEnvironment.getApplication();
        int background = ColorManager.getBackgroundColor(context);
        ColorSchemeBottom scheme = new Gson().fromJson(
                "{\"accent_color\":\"#112233\",\"background_color\":\"not a colour\"}", ColorSchemeBottom.class);

        ColorManager.saveColors(context, scheme);

        // #112233 is stored as an opaque ARGB int, with alpha 0xFF added.
        assertEquals(0xFF112233, ColorManager.getAccentColor(context));
        assertEquals(background, ColorManager.getBackgroundColor(context));
    }
}
