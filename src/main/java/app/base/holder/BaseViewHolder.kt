/*
 * A RecyclerView holder whose helpers look up a child of the item view by id on every call, then
 * set its text or click listener.
 */
package app.base.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Throws when the item has no view with this id, and the cast to T is unchecked, so a wrong T
     * fails where the result is used.
     */
    fun <T : View> getView(@IdRes id: Int): T = itemView.findViewById<T>(id)!!

    fun setText(@IdRes id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    fun setOnClickListener(@IdRes id: Int, listener: View.OnClickListener) {
        getView<View>(id).setOnClickListener(listener)
    }
}
