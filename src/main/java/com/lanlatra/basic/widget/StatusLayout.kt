/*
 * Puts a content view in a FrameLayout under a full-size text view, which stands in for the
 * loading, empty and error states. Every state goes through show, which swaps the two children's
 * visibility and sets or clears the tap handler; only the error state has one.
 * createDefaultStatusLayout moves the layout into the content view's old slot.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows its content, or in its place the loading, empty or error state; the error state retries
 * on a tap.
 */
class StatusLayout(context: Context, private val content: View) : FrameLayout(context) {

    private val statusView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(0xFF888888.toInt())
    }
    private var retryListener: OnClickListener? = null

    init {
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showContent()
    }

    fun setRetryOnClickListener(listener: OnClickListener) {
        retryListener = listener
    }

    fun showContent() = show(null, null)

    fun showLoading() = show("加载中…", null)

    fun showEmpty() = show("暂无数据", null)

    /**
     * retryListener is read at tap time, so a listener set after showError still takes effect.
     */
    fun showError() = show("加载失败，点击重试") { retryListener?.onClick(it) }

    private fun show(status: String?, onClick: OnClickListener?) {
        // INVISIBLE rather than GONE keeps the content's size and layout while a status covers it.
        content.visibility = if (status == null) VISIBLE else INVISIBLE
        statusView.visibility = if (status == null) GONE else VISIBLE
        statusView.text = status
        statusView.setOnClickListener(onClick)
        // setOnClickListener(null) leaves a view clickable, so clickable is reset for the states
        // that have no handler.
        statusView.isClickable = onClick != null
    }

    companion object {
        /**
         * Puts a StatusLayout in [view]'s place in its parent, holding [view] as its content.
         */
        @JvmStatic
        fun createDefaultStatusLayout(view: View): StatusLayout {
            // Throws if view has no ViewGroup parent; the view is removed before wrapping because
            // a View can have only one parent.
            val parent = view.parent as ViewGroup
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeViewAt(index)
            // Reinserting at the same index with the old layout params keeps the sibling order and
            // sizing.
            return StatusLayout(view.context, view).also { parent.addView(it, index, params) }
        }
    }
}
