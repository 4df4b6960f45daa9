/*
 * Supplies the pages of a banner carousel from a list of BookstoreBanner items. The banner library
 * calls onCreateHolder to inflate one item layout per page, then onBindView to fill that page with
 * a rounded cover image and a title.
 */
package app.bookstore.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.holder.BaseViewHolder
import app.bookstore.res.R
import com.lanlatra.novel.sharebean.BookstoreBanner
import com.youth.banner.adapter.BannerAdapter

/**
 * 书城轮播图Adapter
 */
class BookstoreBannerAdapter(
    list: MutableList<BookstoreBanner>
) : BannerAdapter<BookstoreBanner, BaseViewHolder>(list) {
    private val clickListener = View.OnClickListener {

    }

    override fun onBindView(
        holder: BaseViewHolder,
        data: BookstoreBanner?,
        position: Int,
        size: Int
    ) {
        holder.loadCoverTinyRadius(R.id.iv, data)
        holder.setText(R.id.tv_title, data)
        holder.setOnClickListener(R.id.iv, clickListener)
    }

    /**
     * Passes attachToRoot as false so the banner library can add the inflated view to its own
     * container.
     */
    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder = BaseViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_index_book_store_banner, parent, false)
    )
}
