/*
 * A skin is an array of colour ints read by index, where an index out of range throws; listeners
 * hear of skin changes through SkinManager, and registering can also apply the current skin at
 * once.
 */
package skin.lib.core

/**
 * A skin: its colours by index.
 */
class Skin(private val colors: IntArray) {
    fun getColor(index: Int): Int = colors[index]
}

interface SkinChangeListener {
    fun onSkinChanged(skin: Skin)
}

/**
 * Registers this listener with the [SkinManager]; with [applyImmediately] it is called at once
 * with the current skin.
 */
fun SkinChangeListener.registerSkinListener(applyImmediately: Boolean = false) {
    SkinManager.getInstance().register(this)
    if (applyImmediately) {
        onSkinChanged(SkinManager.getInstance().currentSkin)
    }
}
