/*
 * Masked input field styled like the app's other edit texts: a focus-dependent underline tint
 * (accent when focused, secondary text color otherwise) plus text and hint colors from
 * ColorManager. Each constructor calls init() after the superclass has set up the mask.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.settings.ColorManager;

public class MaskedEditTextOTF extends MaskedEditText {

    public MaskedEditTextOTF(Context context) {
        super(context);
        init();
    }

    public MaskedEditTextOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        // R.style.EditText goes to super in the default-style-attribute slot, replacing whatever
        // defStyleAttr was received.
        super(context, attrs, R.style.EditText);
        init();
    }

    public MaskedEditTextOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Focused is listed first because the color list takes the first matching state set; the
        // negated attribute matches every unfocused state.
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
