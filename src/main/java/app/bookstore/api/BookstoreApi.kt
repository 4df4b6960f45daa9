/*
 * Fetches ranking pages and book catalogues from the bookstore server as JSON over HTTP GET and
 * turns them into app objects. The fetch methods block, so callers wrap them in enqueue, which
 * runs them on a new thread and posts the result back to the main looper. get builds each URL from
 * a string resource plus a relative path and query, so AppContextHolder must be initialised first.
 */
package app.bookstore.api

import android.os.Handler
import android.os.Looper
import app.base.context.AppContextHolder
import app.bookstore.cache.data.BookChapter
import app.bookstore.res.R
import com.lanlatra.novel.sharebean.SimpleNovelBean
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * The app's client for the bookstore server, at the address of the setting bookstore_server_url.
 */
object BookstoreApi {

    /**
     * Runs [request] off the main thread, then hands its result, or null when it failed, to
     * [callback] on the main thread.
     */
    fun <T> enqueue(request: () -> T, callback: (T?) -> Unit) {
        thread {
            // runCatching also catches JSON errors, so the callback gets the same null for a
            // network failure as for a malformed reply.
            val result = runCatching(request).getOrNull()
            // Posting to the main looper puts the callback on the UI thread, whichever thread ran
            // the request.
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
    }

    /**
     * One page of the ranking of [gender], ordered by [order].
     */
    fun rankingBooks(gender: Int, order: String?, page: Int, size: Int): List<SimpleNovelBean> {
        // A null order is left out so the server applies its own; for example, order "hot" appends
        // "&order=hot" after size.
        val orderQuery = if (order == null) "" else "&order=" + URLEncoder.encode(order, "UTF-8")
        val books = JSONObject(get("ranking?gender=$gender&page=$page&size=$size$orderQuery"))
            .getJSONArray("books")
        return List(books.length()) {
            val book = books.getJSONObject(it)
            // optString yields an empty string rather than throwing when cover is missing, while a
            // missing id, title or author throws JSONException and fails the whole page.
            SimpleNovelBean(
                book.getLong("id"), book.getString("title"), book.getString("author"),
                book.optString("cover")
            )
        }
    }

    /**
     * The chapters of [bookId]; fails when the server has no catalogue for it.
     */
    fun catalog(bookId: Long): List<BookChapter> {
        val chapters = JSONObject(get("catalog?book_id=$bookId")).getJSONArray("chapters")
        return List(chapters.length()) {
            val chapter = chapters.getJSONObject(it)
            BookChapter(chapter.getInt("id"), chapter.getString("title"))
        }
    }

    private fun get(path: String): String {
        val baseUrl = AppContextHolder.getAppContext().getString(R.string.bookstore_server_url)
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            // Any status other than 200 becomes an IOException that names the status and path;
            // reading responseCode is also what sends the request.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
