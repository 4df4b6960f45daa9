/*
 * Short wrappers over Context and View calls; the lazy here takes no lock, and loadDrawable turns
 * a null drawable into a NullPointerException.
 */
package app.basic.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import app.common.util.DimenUtils

/**
 * A lazy for values that only the main thread reads.
 */
fun <T> simpleLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun Context.showToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun View.dp(value: Float): Float = DimenUtils.dpToPx(this, value)

fun Context.loadDrawable(@DrawableRes id: Int): Drawable = getDrawable(id)!!
