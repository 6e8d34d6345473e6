/*
 * Turns each child of a radio group into one segment of a joined strip. updateBackground gives
 * every child a StateListDrawable of two GradientDrawables, a tint fill when checked and an
 * unchecked fill otherwise, both outlined in the tint colour. Only the group's outer corners are
 * rounded. Radio buttons lose their circle and get a text colour list keyed on the checked state.
 * updateBackground runs after inflation and after each colour setter, so children added later stay
 * unstyled until it is called again.
 */
package ru.dalnedor.otf.core.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Radio group drawn as a segmented control: its buttons become joined segments with rounded outer
 * corners, filled with the tint colour when checked and the unchecked tint otherwise.
 */
public class SegmentedGroup extends RadioGroup {
    private final float cornerRadius;
    private final int borderWidth;
    private int tintColor = Color.GRAY;
    private int checkedTextColor = Color.WHITE;
    private int unCheckedTintColor = Color.TRANSPARENT;
    private int unCheckedTextColor = Color.GRAY;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 5 dp in pixels; at density 3 the radius is 15 px.
        cornerRadius = 5 * density;
        // Rounded to whole pixels and never below 1: density 2.625 gives 3 px, and density 0.75
        // gives 1 px.
        borderWidth = Math.max(1, Math.round(density));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    public void setTintColor(int tintColor, int checkedTextColor) {
        this.tintColor = tintColor;
        this.checkedTextColor = checkedTextColor;
        updateBackground();
    }

    public void setUnCheckedTintColor(int unCheckedTintColor, int unCheckedTextColor) {
        this.unCheckedTintColor = unCheckedTintColor;
        this.unCheckedTextColor = unCheckedTextColor;
        updateBackground();
    }

    /**
     * Restyles every child by its place in the group; call it again after children are removed.
     */
    public void updateBackground() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A lone child is both first and last, so all four of its corners are rounded.
            float first = i == 0 ? cornerRadius : 0;
            float last = i == count - 1 ? cornerRadius : 0;
            // The array holds x,y pairs for top-left, top-right, bottom-right and bottom-left. In
            // a row the first child rounds its left corners and the last its right ones. In a
            // column the first rounds its top corners and the last its bottom ones.
            float[] radii = getOrientation() == HORIZONTAL
                    ? new float[]{first, first, last, last, last, last, first, first}
                    : new float[]{first, first, first, first, last, last, last, last};
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable takes the first matching entry, so the checked entry must come
            // before the empty state set, which matches every state.
            background.addState(new int[]{android.R.attr.state_checked}, segment(tintColor, radii));
            background.addState(new int[]{}, segment(unCheckedTintColor, radii));
            child.setBackground(background);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setButtonDrawable(null);
                ((RadioButton) child).setTextColor(new ColorStateList(
                        new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{checkedTextColor, unCheckedTextColor}));
            }
        }
    }

    private GradientDrawable segment(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Every segment, checked or not, is outlined in the tint colour, so the borders stay
        // visible over the default transparent unchecked fill.
        drawable.setStroke(borderWidth, tintColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
