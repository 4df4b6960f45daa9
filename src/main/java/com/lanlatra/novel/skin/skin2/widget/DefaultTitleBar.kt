/*
 * A horizontal bar with a back label and a title label, built in code; @JvmOverloads supplies the
 * two-argument constructor that XML inflation uses. The back tap finishes the activity only when
 * the context is itself an Activity; with any other context the tap does nothing.
 */
package com.lanlatra.novel.skin.skin2.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 标题栏: a back button that finishes the activity, and the title.
 */
class DefaultTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context).apply {
        textSize = 18f
        setTextColor(0xFF222222.toInt())
    }

    /**
     * title reads and writes the inner label's text, so the value is stored nowhere else.
     */
    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        val back = TextView(context).apply {
            text = "返回"
            setPadding(32, 0, 32, 0)
            setOnClickListener { (context as? Activity)?.finish() }
        }
        addView(back)
        addView(titleView)
    }
}
