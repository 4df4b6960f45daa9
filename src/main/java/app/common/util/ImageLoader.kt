/*
 * Wraps Glide so callers pass a view, a URL and an optional request tweak; Glide.with(view) ties
 * the load to that view's lifecycle.
 */
package app.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.basic.util.loadDrawable
import app.bookstore.res.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/**
 * 图片加载, through Glide.
 */
object ImageLoader {
    /**
     * Loads [url] into [view]; [options] may change the request before it starts.
     */
    @JvmStatic
    fun load(
        view: ImageView,
        url: String?,
        options: RequestBuilder<Drawable>.() -> RequestBuilder<Drawable> = { this }
    ) {
        // options runs after load and before into, so the placeholder, error and transform
        // settings it adds apply to this request.
        Glide.with(view).load(url).options().into(view)
    }

    /**
     * The app's placeholder while loading, and its error image.
     */
    @JvmStatic
    fun applyDefaults(request: RequestBuilder<Drawable>, context: Context): RequestBuilder<Drawable> =
        request.placeholder(context.loadDrawable(R.drawable.ic_cover_placeholder))
            .error(context.loadDrawable(R.drawable.ic_cover_error))
}
