/*
 * Each constructor calls init, which themes the switch from ColorManager. When checked, the thumb
 * is the accent colour and the track is the accent at half alpha. When unchecked, they are light
 * grey and grey. The text takes the background text colour.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;

import ru.dalnedor.otf.core.settings.ColorManager;

/**
 * Switch whose thumb and track take the accent colour when on. Theming is skipped in the layout
 * editor preview.
 */
public class SwitchOTF extends SwitchCompat {
    public SwitchOTF(Context context) {
        super(context);
        init();
    }

    public SwitchOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor ColorManager is not read and the switch keeps its default look.
        if (!isInEditMode()) {
            int accent = ColorManager.getAccentColor(getContext());
            // The checked entry comes first because the empty set after it matches any state.
            int[][] states = {{android.R.attr.state_checked}, {}};
            setThumbTintList(new ColorStateList(states, new int[]{accent, Color.LTGRAY}));
            // Alpha 128 of 255 gives a track about half as opaque as the thumb.
            setTrackTintList(new ColorStateList(states, new int[]{ColorUtils.setAlphaComponent(accent, 128), Color.GRAY}));
            setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        }
    }
}
