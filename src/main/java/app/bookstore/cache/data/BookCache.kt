/*
 * Memoises book catalogues in a concurrent map so each book is fetched from the server once; a
 * failed fetch is not stored, so the next call retries it.
 */
package app.bookstore.cache.data

import app.bookstore.api.BookstoreApi
import java.util.concurrent.ConcurrentHashMap

data class BookChapter(val id: Int, val title: String)

/**
 * 书籍缓存: keeps the catalogues that it fetched from the bookstore server.
 */
class BookCache {
    private val catalogs = ConcurrentHashMap<Long, List<BookChapter>>()

    /**
     * Hands the chapters of [bookId] to [callback] on the main thread, or null when the server has
     * none or fails.
     */
    fun getCatalog(bookId: Long, callback: (List<BookChapter>?) -> Unit) {
        // A cached catalogue reaches callback at once, on the caller's thread, before getCatalog
        // returns.
        catalogs[bookId]?.let { return callback(it) }
        BookstoreApi.enqueue({ BookstoreApi.catalog(bookId) }) { chapters ->
            if (chapters != null) {
                catalogs[bookId] = chapters
            }
            callback(chapters)
        }
    }
}
