/*
 * Draws the bg_index_popularize_main drawable from the top edge at the view's full width, scaling
 * its height to keep the aspect ratio. For example, a 750 by 400 image in a view 1080 wide is
 * drawn 576 high.
 */
package com.lanlatra.novel.modules.index.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.basic.util.loadDrawable
import app.bookstore.index.R

class IndexPopularizeScreenBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val image = context.loadDrawable(R.drawable.bg_index_popularize_main)

    override fun onDraw(canvas: Canvas) {
        image.setBounds(0, 0, width, width * image.intrinsicHeight / image.intrinsicWidth)
        image.draw(canvas)
    }
}
