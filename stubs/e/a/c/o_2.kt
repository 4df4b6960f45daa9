// Stand-in for the support library's drawable tint helper (obfuscated as e.a.c.o_2): tints the
// drawable with the colour.
package e.a.c

import android.graphics.drawable.Drawable

object o_2 {
    @JvmStatic
    fun a(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.setTint(color)
    }
}
