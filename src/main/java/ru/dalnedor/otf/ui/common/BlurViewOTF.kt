/*
 * Blur view whose setup blurs the given root view behind it with RenderScript. The blur radius
 * defaults to 20, and the blur updates by itself. When a corner radius is passed, the view is also
 * clipped to a rounded outline.
 */
package ru.dalnedor.otf.ui.common

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

class BlurViewOTF @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BlurView(context, attrs, defStyleAttr) {

    fun setup(rootView: ViewGroup, blurRadius: Float? = null, cornersRadius: Float? = null) {
        val algorithm = RenderScriptBlur(context)
        this.setupWith(rootView)
            .setBlurAlgorithm(algorithm)
            .setBlurRadius(blurRadius ?: 20f)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(false)

        // With a null corner radius, the outline and clipping are left as they were.
        cornersRadius?.let {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The rectangle uses the size measured when the outline is asked for, so it
                    // follows the view's size.
                    outline.setRoundRect(0, 0, measuredWidth, measuredHeight, cornersRadius)
                }
            }
            // Without clipping, the outline would shape only the shadow and not the drawn content.
            clipToOutline = true
        }
    }
}
