/*
 * Shows, as a plain list, the catalogue of the book that its host BookCatelogActivity names,
 * fetched through the registered BookCache. The host's order icon is only enabled once a non-empty
 * catalogue arrives; from then on it toggles a flag that the adapter reads when mapping rows to
 * chapters. Tapping a row goes to openChapter with the chapter's index in the unreversed list.
 */
package app.bookstore.module.store.ui.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.holder.BaseViewHolder
import app.basic.util.showToast
import app.bookstore.cache.BookCacheProvider
import app.bookstore.cache.data.BookChapter
import com.lanlatra.novel.modules.bookstore.ui.BookCatelogActivity
import f.a.a.a.e.a

/**
 * 目录: the chapters of the activity's book; its order icon reverses them.
 */
class BookCatalogFragment : Fragment() {
    private var chapters = emptyList<BookChapter>()
    private var reversed = false
    private val adapter = ChapterAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(inflater.context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@BookCatalogFragment.adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the fragment sits in any other activity.
        val activity = requireActivity() as BookCatelogActivity
        // With no BookCache registered, ?. skips the load entirely, and the list stays empty with
        // no toast.
        BookCacheProvider.bookCache?.getCatalog(activity.bookId) { list ->
            if (!isAdded) return@getCatalog
            // A failed fetch (null) and an empty catalogue both end in a toast and leave the order
            // icon as it was.
            if (list.isNullOrEmpty()) {
                activity.showToast("暂无目录")
                return@getCatalog
            }
            chapters = list
            adapter.notifyDataSetChanged()
            activity.orderIcon.isEnabled = true
            // Each tap flips only how rows map to indices; chapters itself is never reordered.
            activity.orderIcon.setOnClickListener {
                reversed = !reversed
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun openChapter(pos: Int) {
        val postcard = a.b().a("/reader/detail")
        postcard.a("book_id", (requireActivity() as BookCatelogActivity).bookId)
        postcard.a("book_chapter_id", chapters[pos].id)
        postcard.a("book_chapter_pos", pos)
        postcard.a(requireContext())
    }

    private inner class ChapterAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        override fun getItemCount() = chapters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false))

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // With 10 chapters reversed, row 0 shows index 9; pos rather than position goes to
            // openChapter, so the chapter opened is the title tapped.
            val pos = if (reversed) chapters.size - 1 - position else position
            holder.setText(android.R.id.text1, chapters[pos].title)
            holder.setOnClickListener(android.R.id.text1) { openChapter(pos) }
        }
    }
}
