/*
 * A LinearLayout whose background and children are clipped to a shape with 20dp rounded top
 * corners. The corner areas cut away are filled with a colour from the current skin. draw builds
 * or reuses the paths, fills the corners, then clips and draws the content. onSizeChanged marks
 * the paths stale, and onSkinChanged recolours the paint.
 */
package com.lanlatra.novel.modules.index.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import app.basic.util.dp
import skin.lib.core.Skin
import skin.lib.core.SkinChangeListener
import skin.lib.core.SkinManager
import skin.lib.core.registerSkinListener

class BookshelfContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkinChangeListener {

    /**
     * While this is set, buildClipPath rebuilds both paths for the current size instead of
     * returning the cached ones.
     */
    private var dirty = true
    private val bounds = RectF()
    /**
     * Only indices 0 to 3 are set: the x and y radii of the top-left and top-right corners. The
     * bottom corners therefore stay square.
     */
    private val radii = FloatArray(8)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = SkinManager.getInstance().currentSkin.getColor(1)
    }

    init {
        val radius = dp(20F)
        radii[0] = radius
        radii[1] = radius
        radii[2] = radius
        radii[3] = radius
        setWillNotDraw(false)
        registerSkinListener(applyImmediately = true)
    }

    override fun onSkinChanged(skin: Skin) {
        paint.color = SkinManager.getInstance().currentSkin.getColor(1)
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        val path = buildClipPath()
        canvas.drawPath(clipPath!!, paint)
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dirty = true
    }

    private var roundRectPath: Path? = null
    private var clipPath: Path? = null

    /**
     * Returns the path with rounded top corners and rebuilds [clipPath]
     * as the area of the bounds outside those corners.
     */
    private fun buildClipPath(): Path {
        var path = this.roundRectPath
        if (path == null) {
            path = Path()
            this.roundRectPath = path
        } else if (!dirty) return path else path.reset()
        var clipPath = this.clipPath
        if (clipPath == null) {
            clipPath = Path()
            this.clipPath = clipPath
        } else clipPath.reset()
        dirty = false
        bounds.set(0F, 0F, width.toFloat(), height.toFloat())
        path.addRoundRect(bounds, radii, Path.Direction.CW)
        clipPath.addRect(bounds, Path.Direction.CW)
        // In a 300 by 100 view with a 20 px radius, this leaves only the slivers inside the
        // top-left and top-right 20 by 20 squares that lie outside the rounded corners.
        clipPath.op(path, Path.Op.DIFFERENCE)
        return path
    }
}
