/*
 * Scales dp by the view's display density: 8 dp at density 2 gives 16 px.
 */
package app.common.util

import android.view.View

object DimenUtils {
    @JvmStatic
    fun dpToPx(view: View, dp: Float): Float = dp * view.resources.displayMetrics.density
}
