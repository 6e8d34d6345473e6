/*
 * Material text-input layout whose floating hint is the accent color when focused and the
 * secondary text color otherwise. The box outline uses the accent color. Every constructor runs
 * init() after the superclass has been built.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import ru.dalnedor.otf.core.settings.ColorManager;

public class TextInputLayoutOTF extends TextInputLayout {
    public TextInputLayoutOTF(@NonNull Context context) {
        super(context);
        init();
    }

    public TextInputLayoutOTF(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextInputLayoutOTF(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Focused comes first because a ColorStateList returns the color of the first matching
        // state set.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_focused}
        };

        int[] colors = new int[]{
                ColorManager.getAccentColor(getContext()),
                ColorManager.getBackgroundSecondaryTextColor(getContext()),
        };


        setDefaultHintTextColor(new ColorStateList(states, colors));
        // Only one color is given for the outline, unlike the hint, which changes with focus.
        setBoxStrokeColor(ColorManager.getAccentColor(getContext()));
    }
}
