/*
 * Removes a view from its parent; a view without a ViewGroup parent is left untouched.
 */
package app.common.util

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    @JvmStatic
    fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
