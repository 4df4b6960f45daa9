/*
 * Adds a colour change to the width animation of ScalableIconView. The four-argument a passes a
 * colour computed from fraction, startColor and endColor to o_2.a along with the drawable, and b
 * does the same with the two colours swapped.
 */
package app.reader.floatview

import android.annotation.SuppressLint
import android.content.Context
import e.a.c.o_2
import k.a.a.a.f.a
import k.a.a.a.f.c.b.d_2

/**
 * 可动画缩放的动画着色ImageView
 */
@SuppressLint("AppCompatCustomView", "ViewConstructor")
class TintedIconView(
    context: Context, imageRes: Int, private val startColor: Int,
    private val endColor: Int
) : ScalableIconView(context, imageRes), d_2 {

    init {
        // Equal colours never change, so the drawable is handled once here and the per-frame
        // branches below are skipped.
        if (startColor == endColor) {
            o_2.a(drawable, startColor)
        }
    }

    override fun a(
        expandViewId: Int,
        collapseViewId: Int,
        fraction: Float,
        expandedAbove: Boolean
    ) {
        if (startColor != endColor) {
            val color = a.a(fraction, startColor, endColor)
            o_2.a(drawable, color)
            // Redraws with the updated drawable before the width step runs.
            invalidate()
        }
        super.a(expandViewId, collapseViewId, fraction, expandedAbove)
    }

    override fun b(
        expandViewId: Int,
        collapseViewId: Int,
        fraction: Float,
        expandedAbove: Boolean
    ) {
        if (startColor != endColor) {
            val color = a.a(fraction, endColor, startColor)
            o_2.a(drawable, color)
            invalidate()
        }
        super.b(expandViewId, collapseViewId, fraction, expandedAbove)
    }
}
