/*
 * Styles a MaterialButton with the app's colors from every constructor. It turns off all caps and
 * letter spacing, uses the accent background when enabled and a fixed tint when disabled, and sets
 * the accent text color. Color setup is skipped in the layout editor, but the 8dp corner radius is
 * applied in both cases.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.button.MaterialButton;

import ru.dalnedor.otf.core.settings.ColorManager;

public class ButtonOTF extends MaterialButton {

    public ButtonOTF(Context context) {
        super(context);
        init();
    }

    public ButtonOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if(!isInEditMode()) {
            setAllCaps(false);
            setLetterSpacing(0f);

            // A ColorStateList uses the first state set that matches, so the enabled entry must
            // come before its negation.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
            };

            int[] colors = new int[]{
                    ColorManager.getAccentColor(getContext()),
                    0x1f000000
            };

            setBackgroundTintList(new ColorStateList(states, colors));
            setTextColor(ColorManager.getAccentTextColor(getContext()));
        }
        // 8dp is converted to pixels with the system display metrics and rounded; at density 2.0
        // this gives 16 px.
        setCornerRadius(Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics())));
    }
}
