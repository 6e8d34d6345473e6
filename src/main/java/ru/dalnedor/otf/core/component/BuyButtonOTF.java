/*
 * A text view styled as an accent-colored label button that plays a short scale pulse on each
 * click. It registers itself as its own click listener and overrides setOnClickListener to store
 * the caller's listener instead. Each click therefore runs the stored listener first and then the
 * animation. The animator field holds the latest pulse so that the next click can cancel it.
 */
package ru.dalnedor.otf.core.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.settings.ColorManager;

public class BuyButtonOTF extends AppCompatTextView implements View.OnClickListener {

    /**
     * Caller's listener; when it is null, clicks only animate.
     */
    private View.OnClickListener _wrappedOnClickListener;
    private ObjectAnimator objectAnimator;

    public BuyButtonOTF(Context context) {
        super(context);
        init();
    }

    public BuyButtonOTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuyButtonOTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This call goes to super because the overridden setter would only store the listener and
        // never register it with the view.
        super.setOnClickListener(this);

        Drawable drawable = getContext().getDrawable(R.drawable.bg_label);
        // SRC_ATOP tints the drawable's pixels with the accent color and keeps its shape.
        drawable.setColorFilter(ColorManager.getAccentColor(getContext()), PorterDuff.Mode.SRC_ATOP);
        setBackground(drawable);
        setTextColor(ColorManager.getAccentTextColor(getContext()));
        setGravity(Gravity.CENTER);
        setMaxLines(1);

        // The 35dp minimum height and the 12dp side padding are converted to pixels with this
        // context's display metrics.
        setMinHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                getContext().getResources().getDisplayMetrics()));
        int horizontalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics());
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setTypeface(null, Typeface.BOLD);
    }

    private void animateBuyLayout() {
        if(objectAnimator != null)
            objectAnimator.cancel();

        // Scales to 1.2 on both axes over 310 ms, then one REVERSE repeat brings it back to 1, so
        // a full pulse lasts 620 ms.
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f)
        );
        objectAnimator.setDuration(310);

        objectAnimator.setRepeatCount(1);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            // When the next click cancels a running pulse, the scale returns to 1 so the new pulse
            // starts from normal size.
            @Override
            public void onAnimationCancel(Animator animation) {
                setScaleX(1f);
                setScaleY(1f);
            }
        });
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (_wrappedOnClickListener != null) {
            _wrappedOnClickListener.onClick(v);
        }

        animateBuyLayout();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        _wrappedOnClickListener = l;
    }
}
