/*
 * Robolectric tests of the last-read float: each case stores a record under the MMKV key
 * last_read_book, re-allows attaching and attaches the float to a fresh FrameLayout. One test
 * checks the texts shown and the extras of the activity that a tap starts; the other advances the
 * main looper's clock to check when the float is never shown or goes away.
 */
package app.reader.floatview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.reader.R
import com.lanlatra.novel.sharebean.CollBookBean
import com.lanlatra.novel.sharebean.LastReadBook
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LastReadFloatTest {
    private val book = CollBookBean(7, "山河一剑", "")
    private lateinit var activity: Activity
    private lateinit var parent: FrameLayout

    @Before
    fun openParent() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        parent = FrameLayout(activity)
        activity.setContentView(parent)
        // The float reference is static and outlives a test, so it is cleared before each one.
        LastReadFloatState.floatViewRef = null
    }

    /**
     * Stores [record], lets every earlier timer run out, and attaches as a new process would.
     */
    private fun attach(record: LastReadBook?): View? {
        MMKV.defaultMMKV().encode("last_read_book", record)
        // 6000 ms outlasts the 5.6 s by which an untouched float must be gone, so no earlier float
        // lingers.
        idleFor(6000)
        LastReadFloatState.canAttach = true
        LastReadFloat.tryAttach(parent)
        return shownFloat()
    }

    /**
     * A float counts as shown only while attached to this test's parent.
     */
    private fun shownFloat() = LastReadFloatState.floatViewRef?.get()?.takeIf { it.parent === parent }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun showsTheLastReadBookAndOpensTheReader() {
        val float = attach(LastReadBook(book, 4, 105))!!
        assertEquals("山河一剑", float.findViewById<TextView>(R.id.tv_name).text)
        // Position 4 shows as chapter 5, counted from one.
        assertEquals("上次读到第5章", float.findViewById<TextView>(R.id.tv_last_read_chapter).text)
        float.findViewById<View>(R.id.tv_continue_read).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("/reader/detail", started.data!!.path)
        assertEquals(7L, started.getLongExtra("book_id", 0))
        assertEquals("山河一剑", started.getParcelableExtra<CollBookBean>("coll_book")!!.title)
        assertEquals(105, started.getIntExtra("book_chapter_id", 0))
        assertEquals(4, started.getIntExtra("book_chapter_pos", 0))

        val unread = attach(LastReadBook(book))!!
        // The default position of -1 still shows chapter 1.
        assertEquals("上次读到第1章", unread.findViewById<TextView>(R.id.tv_last_read_chapter).text)
        // A tap on the float itself also starts the reader, without the continue button.
        unread.performClick()
        val noChapter = shadowOf(activity).nextStartedActivity
        assertEquals(7L, noChapter.getLongExtra("book_id", 0))
        // With no known chapter only the book goes along, with no chapter extras.
        assertFalse(noChapter.hasExtra("book_chapter_id") || noChapter.hasExtra("book_chapter_pos"))
    }

    @Test
    fun hideRules() {
        // Neither a missing record nor one failing isValid, with id 0 and an empty title, attaches
        // anything.
        assertNull(attach(null))
        assertNull(attach(LastReadBook(CollBookBean(0, "", null))))

        attach(LastReadBook(book))!!.findViewById<View>(R.id.spv_close).performClick()
        idleFor(300)
        assertNull(shownFloat())

        attach(LastReadBook(book))
        // Left alone, the float is still there at 4.9 s and gone by 5.6 s.
        idleFor(4900)
        assertNotNull(shownFloat())
        idleFor(700)
        assertNull(shownFloat())

        attach(LastReadBook(book))
        LastReadFloat.tryDetach()
        // tryDetach removes it between 1.4 s and 1.8 s later.
        idleFor(1400)
        assertNotNull(shownFloat())
        idleFor(400)
        assertNull(shownFloat())

        attach(LastReadBook(book))
        LastReadFloat.tryDetach()
        // cancelDetach right after tryDetach keeps the float up 2 s later.
        LastReadFloat.cancelDetach()
        idleFor(2000)
        assertNotNull(shownFloat())
    }
}
