/*
 * Lists ranking books and, once there is at least one, a trailing footer row that drives paging.
 * Binding that row while idle sets LOADING and calls the load-more listener. The owner then
 * reports the outcome through loadMore's loadComplete, loadEnd or loadFail, which rebind the
 * footer and re-enable the bound refresh layout.
 */
package app.bookstore.module.store.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.holder.BaseViewHolder
import app.bookstore.res.R
import app.common.util.ImageLoader
import com.lanlatra.novel.sharebean.SimpleNovelBean

/**
 * 排行榜书籍; below the books a row shows the load-more state.
 */
class RankingBookAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    private val books = ArrayList<SimpleNovelBean>()
    private var onLoadMore: (() -> Unit)? = null
    val loadMore = LoadMore()

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    fun setData(list: List<SimpleNovelBean>) {
        books.clear()
        addData(list)
    }

    fun addData(list: List<SimpleNovelBean>) {
        books.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        books.clear()
        notifyDataSetChanged()
    }

    fun isEmpty() = books.isEmpty()

    /**
     * With no books there is no footer, so nothing asks for more before the first page arrives; 20
     * books give 21 items.
     */
    override fun getItemCount() = if (books.isEmpty()) 0 else books.size + 1

    /**
     * The footer always sits at index books.size, right after the last book.
     */
    override fun getItemViewType(position: Int) = if (position == books.size) TYPE_LOAD_MORE else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_LOAD_MORE) {
            return BaseViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
        }
        return BaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ranking_book, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // This is the same position test that getItemViewType uses, so the holder here wraps the
        // TextView footer.
        if (position == books.size) {
            loadMore.bind(holder.itemView as TextView)
            return
        }
        val book = books[position]
        ImageLoader.load(holder.getView(R.id.iv_cover), book.cover) {
            ImageLoader.applyDefaults(this, holder.itemView.context)
        }
        holder.setText(R.id.tv_title, book.title)
        holder.setText(R.id.tv_author, book.author)
    }

    /**
     * 加载更多: fires once when its row is shown while idle; the bound refresh layout is disabled
     * while it runs.
     */
    inner class LoadMore {
        private var state = IDLE
        private var refreshLayout: SwipeRefreshLayout? = null

        fun bindRefreshLayout(layout: SwipeRefreshLayout) {
            refreshLayout = layout
        }

        /**
         * IDLE lets the next bind of the footer request another page, so it belongs after the new
         * page has been added.
         */
        fun loadComplete() = setState(IDLE)

        /**
         * END keeps the end text showing and stops further requests.
         */
        fun loadEnd() = setState(END)

        fun loadFail() = setState(FAIL)

        fun reset() = setState(IDLE)

        private fun setState(value: Int) {
            state = value
            // The refresh layout is disabled only while loading, so a pull-to-refresh cannot
            // overlap a page load.
            refreshLayout?.isEnabled = value != LOADING
            // With an empty list there is no footer row to update.
            if (!isEmpty()) {
                notifyItemChanged(books.size)
            }
        }

        internal fun bind(row: TextView) {
            // The request fires when the footer gets bound, typically on scrolling to the end;
            // switching to LOADING first keeps a rebind from firing it twice.
            if (state == IDLE && onLoadMore != null) {
                state = LOADING
                refreshLayout?.isEnabled = false
                onLoadMore?.invoke()
            }
            row.text = when (state) {
                END -> "没有更多了"
                FAIL -> "加载失败，点击重试"
                else -> "加载中…"
            }
            // Only the FAIL row takes taps; a tap moves to LOADING and asks for the page again
            // without waiting for a bind.
            row.setOnClickListener(if (state != FAIL) null else View.OnClickListener {
                setState(LOADING)
                onLoadMore?.invoke()
            })
        }
    }

    private companion object {
        const val TYPE_LOAD_MORE = 1
        const val IDLE = 0
        const val LOADING = 1
        const val END = 2
        const val FAIL = 3
    }
}
