/*
 * Process-wide holder of the current skin, built on the first getInstance from the skin_default
 * colour array; setting currentSkin notifies every listener that is still reachable.
 */
package skin.lib.core

import app.base.context.AppContextHolder
import app.bookstore.res.R
import java.util.WeakHashMap

/**
 * Holds the current skin and tells the registered listeners, held weakly, when it changes.
 */
class SkinManager private constructor() {
    private val listeners = WeakHashMap<SkinChangeListener, Unit>()

    var currentSkin: Skin = defaultSkin()
        set(value) {
            field = value
            // The keys are copied first so that a listener registering during notification does
            // not disturb the iteration.
            listeners.keys.toList().forEach { it.onSkinChanged(value) }
        }

    fun register(listener: SkinChangeListener) {
        listeners[listener] = Unit
    }

    private fun defaultSkin(): Skin {
        // Needs AppContextHolder set, so getInstance must not run before the application has
        // started; an entry that cannot be read becomes 0.
        val array = AppContextHolder.getAppContext().resources.obtainTypedArray(R.array.skin_default)
        val colors = IntArray(array.length()) { array.getColor(it, 0) }
        array.recycle()
        return Skin(colors)
    }

    companion object {
        private val skinManager by lazy { SkinManager() }

        @JvmStatic
        fun getInstance(): SkinManager = skinManager
    }
}
