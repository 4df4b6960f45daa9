// Stand-in for the tab navigator library's colour helper (obfuscated as k.a.a.a.f.a): the colour
// at fraction between two colours, handed on to android.animation.ArgbEvaluator.
package k.a.a.a.f

import android.animation.ArgbEvaluator

object a {
    private val evaluator = ArgbEvaluator()

    @JvmStatic
    fun a(fraction: Float, startColor: Int, endColor: Int): Int =
        evaluator.evaluate(fraction, startColor, endColor) as Int
}
