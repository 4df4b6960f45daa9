/*
 * Launches the catalogue activity with title and book_id extras against the stub server and checks
 * the chapters shown in the container. The first test checks the order toggle and the intent a
 * chapter click starts. The second test loads book 24 once and then stops the server, so the next
 * launch and its recreate must come from what the first load kept. It also checks that book 99
 * shows a toast, no rows and a disabled order icon.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.res.R
import com.lanlatra.novel.shownTexts
import com.lanlatra.novel.startBookstoreServer
import com.lanlatra.novel.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookCatelogActivityTest {

    /**
     * Returns the controller rather than the activity, so a test can call recreate on it.
     */
    private fun launch(bookId: Long) = Robolectric.buildActivity(
        BookCatelogActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BookCatelogActivity::class.java)
            .putExtra("title", "目录").putExtra("book_id", bookId)
    ).setup()

    private fun open(bookId: Long): BookCatelogActivity = launch(bookId).get()

    private fun BookCatelogActivity.chapters(): List<String> {
        // Runs pending main-thread work, so the list reflects the last click or load before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        return shownTexts(findViewById<android.view.View>(R.id.fl_container)!!)
    }

    @Test
    fun listsReversesAndOpensChapters() {
        val server = startBookstoreServer()
        try {
            val activity = open(1)
            assertEquals("目录", activity.titleBar.title)
            // The order icon becomes enabled once the catalogue has loaded, so the test waits on
            // that instead of a fixed delay.
            waitUntil { activity.orderIcon.isEnabled }
            val chapters = listOf("第一章 少年出山", "第二章 初入小镇", "第三章 剑气如虹", "第四章 夜雨")
            assertEquals(chapters, activity.chapters())

            activity.orderIcon.performClick()
            assertEquals(chapters.reversed(), activity.chapters())

            val list = activity.findViewById<android.view.ViewGroup>(R.id.fl_container)
                .getChildAt(0) as RecyclerView
            // After the reverse, the second row is the third chapter, so the started intent
            // carries book_chapter_pos 2, its index in the original order.
            list.getChildAt(1).performClick()
            // Gives the intent that the router's start call passed to startActivity.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals("/reader/detail", started.data!!.path)
            assertEquals(1L, started.getLongExtra("book_id", 0))
            assertEquals(105, started.getIntExtra("book_chapter_id", 0))
            assertEquals(2, started.getIntExtra("book_chapter_pos", 0))
        } finally {
            server.stop()
        }
    }

    @Test
    fun secondOpenAndRecreateComeFromTheCacheAndUnknownBooksListNothing() {
        val server = startBookstoreServer()
        val first = open(24)
        waitUntil { first.orderIcon.isEnabled }
        // Stopping the server here means everything after it must be served without the network.
        server.stop()

        val second = launch(24)
        // The icon is enabled right after setup, with no waiting, so the cached catalogue is shown
        // synchronously.
        assertTrue(second.get().orderIcon.isEnabled)
        assertEquals(3, second.get().chapters().size)
        // A rotation restores the one catalogue instead of adding a second.
        assertEquals(3, second.recreate().get().chapters().size)

        // The server is already stopped and nothing is cached for book 99, so this load fails and
        // ends in the toast.
        val unknown = open(99)
        waitUntil { ShadowToast.getTextOfLatestToast() == "暂无目录" }
        assertEquals(emptyList<String>(), unknown.chapters())
        assertFalse(unknown.orderIcon.isEnabled)
    }
}
