// Stand-in for the BlurView library (eightbitlab): a plain FrameLayout that keeps its blur setup and shows its children unblurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private ViewGroup rootView;
    private RenderScriptBlur algorithm;
    private float blurRadius;
    private boolean autoUpdate;
    private boolean fixedTransformationMatrix;

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurView setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean hasFixed) {
        fixedTransformationMatrix = hasFixed;
        return this;
    }
}
