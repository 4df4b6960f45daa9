/*
 * Shows a paged ranking list for the gender and order passed in the intent. requestBooks prepares
 * the UI and asks the presenter for a page of 20 books. The answer comes back through
 * onRankingBooksResult, which reads the isRefresh flag set by that request to choose between
 * replacing and appending. Both methods share page, the next page to load.
 */
package com.lanlatra.novel.modules.bookstore.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.basic.activity.BaseActivity
import app.basic.presenter.InjectPresenter
import app.basic.presenter.lazyPresenter
import app.basic.util.showToast
import app.basic.util.simpleLazy
import app.bookstore.module.store.adapter.RankingBookAdapter
import app.bookstore.module.store.contract.BookStorePresenter
import app.bookstore.module.store.contract.BookStorePresenterImpl
import app.bookstore.module.store.contract.BookStoreView
import app.bookstore.res.R
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.sharebean.SimpleNovelBean
import com.lanlatra.novel.skin.skin2.widget.DefaultTitleBar
import lib.view.binding.ext.bindView

@InjectPresenter(BookStorePresenterImpl::class)
class BookRankingActivity :
    BaseActivity(R.layout.activity_book_ranking), BookStoreView {

    /**
     * Set by each requestBooks call and read when its answer arrives.
     */
    private var isRefresh = false

    private val refreshLayout: SwipeRefreshLayout by bindView(R.id.srl)

    private val recyclerView: RecyclerView by bindView(R.id.rv_book_list)

    private val bookAdapter = RankingBookAdapter()

    /**
     * 排行榜的order, 由上一页通过bundle传进来的
     */
    private val order by simpleLazy {
        intent.getStringExtra("order")
    }

    /**
     * 排行榜的gender, 由上一页通过bundle传进来的
     */
    private val gender by simpleLazy {
        intent.getIntExtra("gender", 1)
    }

    /**
     * 排行的title, 由上一页通过bundle传进来的
     */
    private val rankingTitle by simpleLazy {
        intent.getStringExtra("title")
    }
    private val titleBar: DefaultTitleBar by bindView(R.id.titlebar)

    /**
     * Next page for load-more, starting at 1. Successful results advance it, and a full reload
     * resets it to 1.
     */
    private var page = 1

    private val presenter: BookStorePresenter by lazyPresenter()

    private lateinit var statusLayout: StatusLayout

    override fun initView() {
        titleBar.title = rankingTitle

        refreshLayout.setColorSchemeResources(
            R.color.colorMainForeground, R.color.colorMainForegroundDark)
        refreshLayout.setOnRefreshListener {
            requestBooks(false, true)
        }
        statusLayout = StatusLayout.createDefaultStatusLayout(refreshLayout)
        statusLayout.setRetryOnClickListener {
            requestBooks(true)
        }

        recyclerView.adapter = bookAdapter
        bookAdapter.loadMore.bindRefreshLayout(refreshLayout)
        bookAdapter.setOnLoadMoreListener {
            requestBooks(false, false)
        }

        requestBooks(true)
    }

    /**
     * A true reset is handled as a delivered page and false as a failed request. For example, a
     * first load of 20 books moves page from 1 to 2 and keeps load-more open. A later page of 7
     * books moves it to 3 and ends loading, because fewer than 20 came back.
     */
    override fun onRankingBooksResult(list: List<SimpleNovelBean>?, reset: Boolean) {
        if (reset) {
            if (isRefresh) {
                refreshLayout.isRefreshing = false
                // A refresh has just reloaded page 1, so the next load-more asks for page 2.
                page = 2
                statusLayout.showContent()
                bookAdapter.setData(list!!)
            } else {
                page++
                statusLayout.showContent()
                bookAdapter.addData(list!!)
            }
            if (list.isEmpty() || list.size < 20) {
                bookAdapter.loadMore.loadEnd()
            } else {
                bookAdapter.loadMore.loadComplete()
            }

            if (bookAdapter.isEmpty()) {
                statusLayout.showEmpty()
            }
        } else {
            // With nothing shown, the full-screen error and its retry button appear. Otherwise the
            // list stays, and only the refresh or load-more indicator reports the failure.
            if (bookAdapter.isEmpty()) {
                statusLayout.showError()
            } else {
                if (isRefresh) {
                    refreshLayout.isRefreshing = false
                    showToast("刷新失败")
                } else {
                    bookAdapter.loadMore.loadFail()
                }
            }
        }
    }

    /**
     * reset clears the list and restarts from page 1, as on the first load and on retry. refresh
     * asks for page 1 without clearing, so the old list stays visible until the answer arrives.
     * With neither flag set, the current page is requested for load-more.
     */
    fun requestBooks(reset: Boolean, refresh: Boolean = false) {
        isRefresh = refresh

        if (!refresh) {
            refreshLayout.isRefreshing = false
        } else {
            bookAdapter.loadMore.reset()
        }

        if (reset) {
            page = 1
            bookAdapter.clear()
            refreshLayout.isEnabled = true
            bookAdapter.loadMore.reset()
        }

        if (bookAdapter.isEmpty()) {
            statusLayout.showLoading()
        }
        presenter.getRankingBooks(gender, order, if (isRefresh) 1 else page, 20)
    }

    companion object
}
