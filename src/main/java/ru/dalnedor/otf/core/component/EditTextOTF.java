/*
 * Edit text whose underline tint follows focus, using the accent color while focused and the
 * secondary text color otherwise, with text and hint colors taken from ColorManager. Every
 * constructor ends in the same init().
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.settings.ColorManager;

public class EditTextOTF extends AppCompatEditText {

    public EditTextOTF(Context context) {
        super(context);
        init();
    }

    /**
     * R.style.EditText is passed in the default-style-attribute position of super instead of the
     * received defStyleAttr.
     */
    public EditTextOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.style.EditText);
        init();
    }

    public EditTextOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ColorStateList uses the first state set that matches, so the focused entry is checked
        // before the negated (unfocused) one.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_focused},
        };
        int[] colors = new int[]{
                ColorManager.getAccentColor(getContext()),
                ColorManager.getBackgroundSecondaryTextColor(getContext()),
        };

        ColorStateList csl = new ColorStateList(states, colors);
        setSupportBackgroundTintList(csl);

        setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        setHintTextColor(ColorManager.getBackgroundSecondaryTextColor(getContext()));
    }
}
