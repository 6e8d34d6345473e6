/*
 * A ButtonOTF that can show an indeterminate spinner in place of its label. The spinner is built
 * once in init() with the accent text color. setLoading places it centred in the parent, hides the
 * text by making it transparent, and blocks clicks. Clearing the flag removes the spinner and
 * restores the text color. The spinner is only shown when the parent is a FrameLayout, though
 * clickability and the flag change either way.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ru.dalnedor.otf.core.settings.ColorManager;

public class ProgressButtonOTF extends ButtonOTF {
    private ProgressBar progressBar;
    private boolean isLoading = false;


    public ProgressButtonOTF(Context context) {
        super(context);
        init();
    }

    public ProgressButtonOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButtonOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // MULTIPLY combines the accent text color with the spinner drawable's own colors.
        progressBar.getIndeterminateDrawable().setColorFilter(ColorManager.getAccentTextColor(getContext()), PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Calling with true again while loading keeps the spinner already shown.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (getParent() instanceof FrameLayout) {
            if (loading) {
                // Side length is the measured height minus 50 px, e.g. a 120 px tall button gets a
                // 70 × 70 spinner, so the button must already be measured.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getMeasuredHeight() - 50, getMeasuredHeight() - 50);
                params.gravity = Gravity.CENTER;
                // Index 0 puts the spinner first in drawing order; the elevation set next lifts it
                // above the button.
                if (progressBar.getParent() == null) {
                    ((FrameLayout) getParent()).addView(progressBar, 0, params);
                }
                progressBar.setElevation(10f);
                setTextColor(Color.TRANSPARENT);
            } else {

                ((FrameLayout)getParent()).removeView(progressBar);
                setTextColor(ColorManager.getAccentTextColor(getContext()));
            }
        }

        // Runs whatever the parent type, so a loading button ignores taps even when no spinner can
        // be shown.
        setClickable(!loading);
    }

    public boolean isLoading() {
        return isLoading;
    }
}
