/*
 * Links the ranking screen to its presenter: the presenter fetches a ranking page through
 * BookstoreApi and reports it back to the view on the main thread.
 */
package app.bookstore.module.store.contract

import app.bookstore.api.BookstoreApi
import com.lanlatra.novel.sharebean.SimpleNovelBean

interface BookStoreView {
    /**
     * [list] is the page asked for when [reset] is true; on failure it is null and reset false.
     */
    fun onRankingBooksResult(list: List<SimpleNovelBean>?, reset: Boolean)
}

interface BookStorePresenter {
    fun getRankingBooks(gender: Int, order: String?, page: Int, size: Int)
}

class BookStorePresenterImpl(private val view: BookStoreView) : BookStorePresenter {

    override fun getRankingBooks(gender: Int, order: String?, page: Int, size: Int) {
        // reset is true exactly when the fetch succeeded, so a failure reaches the view as null
        // with false.
        BookstoreApi.enqueue({ BookstoreApi.rankingBooks(gender, order, page, size) }) { list ->
            view.onRankingBooksResult(list, list != null)
        }
    }
}
