/*
 * Adds an alpha fade, driven by the same fraction, to the width animation of ScalableIconView.
 */
package app.reader.floatview

import android.annotation.SuppressLint
import android.content.Context
import k.a.a.a.f.c.b.d_2

/**
 * 可动画缩放的动画的渐变透明ImageView
 */
@SuppressLint("AppCompatCustomView", "ViewConstructor")
open class FadingIconView(
    context: Context, imageRes: Int
) : ScalableIconView(context, imageRes), d_2 {

    /**
     * 开始的透明度
     */
    var startAlpha = .6f

    override fun a(
        expandViewId: Int,
        collapseViewId: Int,
        fraction: Float,
        expandedAbove: Boolean
    ) {
        // With startAlpha 0.6, fraction 0.5 gives 0.6 + 0.4 × 0.5 = 0.8, and fraction 1 gives full
        // opacity.
        setAlpha(startAlpha + (1 - startAlpha) * fraction)
        super.a(expandViewId, collapseViewId, fraction, expandedAbove)
    }

    override fun b(
        expandViewId: Int,
        collapseViewId: Int,
        fraction: Float,
        expandedAbove: Boolean
    ) {
        // Reverse ramp: fraction 0 keeps alpha 1 and fraction 1 ends at startAlpha.
        setAlpha(1f - (1f - startAlpha) * fraction)
        super.b(expandViewId, collapseViewId, fraction, expandedAbove)
    }
}
