/*
 * Binds a nullable BookstoreBanner's cover and title into a holder's views; a null banner passes
 * null on to the image loader and to the text, which clears it.
 */
package app.bookstore.banner

import android.widget.ImageView
import androidx.annotation.IdRes
import app.base.holder.BaseViewHolder
import app.common.util.DimenUtils
import app.common.util.ImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lanlatra.novel.sharebean.BookstoreBanner

/**
 * Loads the banner's cover into the image view [id], with a tiny corner radius.
 */
internal fun BaseViewHolder.loadCoverTinyRadius(@IdRes id: Int, banner: BookstoreBanner?) {
    val view = getView<ImageView>(id)
    ImageLoader.load(view, banner?.cover) {
        // 2 dp becomes whole pixels by truncation: at density 2.75 it is 5.5, so the corner radius
        // is 5 px.
        ImageLoader.applyDefaults(this, view.context)
            .transform(RoundedCorners(DimenUtils.dpToPx(view, 2f).toInt()))
    }
}

/**
 * Shows the banner's title in the text view [id].
 */
internal fun BaseViewHolder.setText(@IdRes id: Int, banner: BookstoreBanner?) {
    setText(id, banner?.title)
}
