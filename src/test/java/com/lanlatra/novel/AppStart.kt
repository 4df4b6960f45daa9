/*
 * Opens two screens against the stub server, waiting on the main looper until their data arrives,
 * and prints the visible text before and after paging or reordering. The control checks run after
 * the server stops and use only local data: a stored last-read record, a two-page banner adapter,
 * tab icons at three fractions, and two custom views drawn to bitmaps.
 */
package com.lanlatra.novel

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.banner.BookstoreBannerAdapter
import app.bookstore.res.R
import app.reader.floatview.FadingIconView
import app.reader.floatview.LastReadFloat
import app.reader.floatview.TintedIconView
import com.lanlatra.novel.modules.bookstore.ui.BookCatelogActivity
import com.lanlatra.novel.modules.bookstore.ui.BookRankingActivity
import com.lanlatra.novel.modules.index.widget.BookshelfContainerView
import com.lanlatra.novel.modules.index.widget.IndexPopularizeScreenBgView
import com.lanlatra.novel.sharebean.BookstoreBanner
import com.lanlatra.novel.sharebean.CollBookBean
import com.lanlatra.novel.sharebean.LastReadBook
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import skin.lib.core.SkinManager

/**
 * The app's start in its host, Robolectric: `mvn -B test -Dtest=AppStart` (README). It starts the
 * stub bookstore server, opens each screen as a caller would and prints what it shows, then does
 * the host's part for the controls and prints what they show.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = startBookstoreServer()
        try {
            screens()
        } finally {
            // finally stops the server even when a screen check throws, and controls run only when
            // screens passed.
            server.stop()
        }
        controls()
    }

    private fun screens() {
        val application = RuntimeEnvironment.getApplication()
        val ranking = Robolectric.buildActivity(BookRankingActivity::class.java,
            Intent(application, BookRankingActivity::class.java)
                .putExtra("title", "男生热销榜").putExtra("order", "hot").putExtra("gender", 1)
        ).setup().get()
        val books = ranking.findViewById<RecyclerView>(R.id.rv_book_list)!!
        // itemCount includes the load-more row, so any count above 0 means the first page is in.
        waitUntil { books.adapter!!.itemCount > 0 }
        println("== BookRankingActivity (title 男生热销榜, order hot, gender 1) shows:")
        println(shownTexts(ranking.window.decorView))
        // Scrolling to the last item binds the load-more row, which asks for the next page.
        books.scrollToPosition(books.adapter!!.itemCount - 1)
        // If the first page holds 20 books, the footer makes 21 items, so only a second page
        // passes this wait.
        waitUntil { books.adapter!!.itemCount > 21 }
        // Scrolling again and idling binds the appended books and the footer's new text before
        // printing.
        books.scrollToPosition(books.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The minus one leaves the footer row out of the book count.
        println("scrolled to the end (${books.adapter!!.itemCount - 1} books):")
        println(shownTexts(books))

        val catalog = Robolectric.buildActivity(BookCatelogActivity::class.java,
            Intent(application, BookCatelogActivity::class.java)
                .putExtra("title", "山河一剑 目录").putExtra("book_id", 1L)
        ).setup().get()
        // The catalogue fragment enables the order icon only once a non-empty catalogue arrives,
        // so this waits for the chapters.
        waitUntil { catalog.orderIcon.isEnabled }
        println("== BookCatelogActivity (title 山河一剑 目录, book_id 1) shows:")
        println(shownTexts(catalog.window.decorView))
        catalog.orderIcon.performClick()
        // Idling lets the reversed rows be rebound before printing.
        shadowOf(Looper.getMainLooper()).idle()
        println("after a tap on the order icon:")
        println(shownTexts(catalog.window.decorView))
    }

    private fun controls() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // Book id 1 with a title passes isValid, and position 2 with id 105 gives the float a
        // known chapter.
        MMKV.defaultMMKV().encode("last_read_book", LastReadBook(CollBookBean(1, "山河一剑", null), 2, 105))
        LastReadFloat.tryAttach(parent)
        println("== last-read float shows: " + shownTexts(parent))

        val banner = Banner<BookstoreBanner, BookstoreBannerAdapter>(activity)
        // The banner replaces parent as the whole content, at a fixed height of 300 px.
        activity.setContentView(banner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        banner.setAdapter(BookstoreBannerAdapter(
            mutableListOf(BookstoreBanner("", "限时免费"), BookstoreBanner("", "新书上架"))))
        shadowOf(Looper.getMainLooper()).idle()
        // ViewPager2's first child is its RecyclerView, whose first child is the first bound page.
        val page = (banner.viewPager2.getChildAt(0) as ViewGroup).getChildAt(0)
        val cover = page.findViewById<ImageView>(R.id.iv)
        println("== banner adapter shows page \"${page.findViewById<TextView>(R.id.tv_title).text}\", cover set: " +
            "${cover.drawable != null}, clickable: ${cover.hasOnClickListeners()}")

        val icon = R.drawable.ic_index_bottom_nav_bookstore_normal
        val fading = FadingIconView(activity, icon)
        val tinted = TintedIconView(activity, icon, Color.GRAY, Color.RED)
        for (fraction in listOf(0f, .5f, 1f)) {
            fading.a(0, 1, fraction, true)
            tinted.a(0, 1, fraction, true)
            // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its own
            // preferred width.
            fading.measure(0, 0)
            println("== tab icons at $fraction: width ${fading.measuredWidth} px, fading alpha " +
                "${fading.alpha}, tinted colour #%08X".format(tinted.drawable.drawnColor()))
        }

        val shelf = BookshelfContainerView(activity).drawnPixels(100, 100)
        // Prints the top-left and centre pixels beside skin colour 1 so that they can be compared.
        println("== bookshelf container: top corner #%08X, skin colour 1 #%08X, middle #%08X".format(
            shelf.getPixel(0, 0), SkinManager.getInstance().currentSkin.getColor(1), shelf.getPixel(50, 50)))

        val background = IndexPopularizeScreenBgView(activity).drawnPixels(300, 400)
        // Counts the non-transparent pixels down the middle column, x 150 of 300, over all 400
        // rows, as the drawn image height.
        println("== popularize background, 300 px wide: image drawn " +
            (0 until 400).count { background.getPixel(150, it) != Color.TRANSPARENT } + " px high")
    }
}
