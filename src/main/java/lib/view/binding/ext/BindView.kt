package lib.view.binding.ext

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * Finds the activity's view [id] on first use.
 */
fun <V : View> Activity.bindView(@IdRes id: Int): Lazy<V> =
    lazy(LazyThreadSafetyMode.NONE) { findViewById<V>(id)!! }
