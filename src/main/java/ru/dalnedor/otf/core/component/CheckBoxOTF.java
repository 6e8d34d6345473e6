/*
 * Gives a checkbox the app's accent color for its box and highlight and the background text color
 * for its label, from whichever constructor is used. In the layout editor it keeps the default
 * look.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import ru.dalnedor.otf.core.settings.ColorManager;

public class CheckBoxOTF extends AppCompatCheckBox {
    public CheckBoxOTF(Context context) {
        super(context);
        init();
    }

    public CheckBoxOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ColorManager is not queried in edit mode, so the layout editor shows the stock checkbox.
        if(!isInEditMode()) {
            setSupportButtonTintList(ColorStateList.valueOf(ColorManager.getAccentColor(getContext())));
            setHighlightColor(ColorManager.getAccentColor(getContext()));
            setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        }
    }
}
