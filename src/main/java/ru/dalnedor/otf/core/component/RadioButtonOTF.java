/*
 * Radio button tinted from ColorManager: the accent color for the button mark and highlight, and
 * the background text color for its label. In layout preview (edit mode) the styling is skipped,
 * so ColorManager is not called there.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import ru.dalnedor.otf.core.settings.ColorManager;

public class RadioButtonOTF extends AppCompatRadioButton {

    public RadioButtonOTF(Context context) {
        super(context);
        init();
    }

    public RadioButtonOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RadioButtonOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            // valueOf gives one color for every state, so checked and unchecked marks share the
            // accent tint.
            setSupportButtonTintList(ColorStateList.valueOf(ColorManager.getAccentColor(getContext())));

            setHighlightColor(ColorManager.getAccentColor(getContext()));
            setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        }
    }
}
