/*
 * Image view whose measured width follows an animation fraction between a collapsed and an
 * expanded size, while its height stays fixed at the expanded size; subclasses add their own
 * effects and then call up.
 */
package app.reader.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import app.common.util.DimenUtils
import k.a.a.a.f.c.b.d_2

/**
 * 可动画缩放的ImageView
 */
@SuppressLint("AppCompatCustomView", "ViewConstructor")
open class ScalableIconView(context: Context, imageRes: Int) :
    ImageView(context), d_2 {

    init {
        setImageResource(imageRes)
        adjustViewBounds = true
    }

    private var animatedWidth = 0
    private val expandedSize: Float = DimenUtils.dpToPx(this, 28f)
    private val collapsedSize: Float = DimenUtils.dpToPx(this, 23f)

    override fun a(expandViewId: Int, collapseViewId: Int) {

    }

    override fun b(expandViewId: Int, collapseViewId: Int) {

    }

    override fun a(
        expandViewId: Int,
        collapseViewId: Int,
        fraction: Float,
        expandedAbove: Boolean
    ) {
        // If one dp were one pixel, fraction 0.5 gives 23 + 5 × 0.5 = 25.5, truncated to 25;
        // requestLayout makes onMeasure use it.
        animatedWidth = (collapsedSize + (expandedSize - collapsedSize) * fraction).toInt()
        requestLayout()
    }

    override fun b(
        expandViewId: Int,
        collapseViewId: Int,
        fraction: Float,
        expandedAbove: Boolean
    ) {
        animatedWidth = (expandedSize - (expandedSize - collapsedSize) * fraction).toInt()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, and the width is 0 until a four-argument a or b has run.
        setMeasuredDimension(animatedWidth, expandedSize.toInt())
    }
}
