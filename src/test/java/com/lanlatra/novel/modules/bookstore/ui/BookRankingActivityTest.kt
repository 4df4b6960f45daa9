/*
 * Opens the ranking activity with title, order "hot" and gender extras, and checks the paged list
 * and its status views against the stub server. One test follows the normal path: first page, load
 * more to the end and a pull to refresh back to the first page. The other test starts without a
 * server and brings it up and down between steps to go through each failure path and its retry.
 * The server field is nullable and stopped in @After, so whichever server is running at the end
 * gets closed.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bookstore.res.R
import com.lanlatra.basic.widget.StatusLayout
import com.lanlatra.novel.shownTexts
import com.lanlatra.novel.startBookstoreServer
import com.lanlatra.novel.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.bookstore.BookstoreServer

@RunWith(RobolectricTestRunner::class)
class BookRankingActivityTest {
    private var server: BookstoreServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun open(gender: Int): BookRankingActivity = Robolectric.buildActivity(
        BookRankingActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BookRankingActivity::class.java)
            .putExtra("title", "热销榜").putExtra("order", "hot").putExtra("gender", gender)
    ).setup().get()

    private val BookRankingActivity.list get() = findViewById<RecyclerView>(R.id.rv_book_list)

    /**
     * The StatusLayout that shows the loading, error and empty states wraps the
     * SwipeRefreshLayout, so it is found as that view's parent.
     */
    private val BookRankingActivity.status
        get() = findViewById<SwipeRefreshLayout>(R.id.srl).parent as StatusLayout

    private fun BookRankingActivity.scrollToEnd() {
        // Scrolling to the last item is what makes the list ask for the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The last child is the footer row, a TextView that shows the load-more state.
     */
    private fun BookRankingActivity.lastRowText() =
        (list.getChildAt(list.childCount - 1) as TextView).text.toString()

    @Test
    fun listsRankingPagesOfTheGenderInItsOrder() {
        server = startBookstoreServer()
        val activity = open(1)
        assertEquals("热销榜", activity.findViewById<com.lanlatra.novel.skin.skin2.widget.DefaultTitleBar>(R.id.titlebar).title)
        waitUntil { activity.list.adapter!!.itemCount > 0 }
        // Item counts include that footer row, so 21 here and 24 later each count one row that is
        // not a book.
        assertEquals(21, activity.list.adapter!!.itemCount)
        // The first row shows the title and then the author.
        assertEquals(listOf("龙城风云", "南城"), shownTexts(activity.list.getChildAt(0)))
        assertEquals("铁血军魂", shownTexts(activity.list.getChildAt(1))[0])

        activity.scrollToEnd()
        waitUntil { activity.list.adapter!!.itemCount == 24 }
        // The second scroll brings the footer, now at the end of 24 items, into view.
        activity.scrollToEnd()
        assertEquals("没有更多了", activity.lastRowText())

        // A pull to refresh starts at the top of the list.
        activity.list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.requestBooks(false, true)
        // A refresh replaces the two loaded pages with the first page only, so the count drops
        // back to 21.
        waitUntil { activity.list.adapter!!.itemCount == 21 }
    }

    @Test
    fun errorBranches() {
        val activity = open(1)
        // No server is running yet, so the first load fails and the status layout shows only its
        // retry text.
        waitUntil { shownTexts(activity.status) == listOf("加载失败，点击重试") }

        server = startBookstoreServer()
        // Child 1 of the status layout is the retry view that the click reloads through.
        activity.status.getChildAt(1).performClick()
        waitUntil { activity.list.adapter!!.itemCount == 21 }

        server!!.stop()
        activity.requestBooks(false, true)
        waitUntil { ShadowToast.getTextOfLatestToast() == "刷新失败" }
        // A failed refresh keeps the rows already shown and only shows a toast.
        assertEquals(21, activity.list.adapter!!.itemCount)

        activity.scrollToEnd()
        // A failed load-more turns the footer into a retry row, and clicking it loads the page
        // again.
        waitUntil { activity.lastRowText() == "加载失败，点击重试" }

        server = startBookstoreServer()
        activity.list.getChildAt(activity.list.childCount - 1).performClick()
        waitUntil { activity.list.adapter!!.itemCount == 24 }

        val empty = open(3)
        // The server returns no books for gender 3, so the status layout shows its empty text.
        waitUntil { shownTexts(empty.status) == listOf("暂无数据") }
    }
}
