/*
 * Drives several custom views inside one plain FragmentActivity and checks what they show or draw.
 * The banner test binds two items and reads each page back through the ViewPager2's inner
 * RecyclerView. The icon test feeds fractions to the tab views and checks their size, alpha and
 * tint. The drawing tests render views into bitmaps with drawnPixels and compare single pixels.
 * The bookshelf test changes the process-wide SkinManager skin, so it puts the default back in a
 * finally block before the other tests run.
 */
package com.lanlatra.novel

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.banner.BookstoreBannerAdapter
import app.bookstore.res.R
import app.reader.floatview.FadingIconView
import app.reader.floatview.TintedIconView
import com.lanlatra.novel.modules.index.widget.BookshelfContainerView
import com.lanlatra.novel.modules.index.widget.IndexPopularizeScreenBgView
import com.lanlatra.novel.sharebean.BookstoreBanner
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes Canvas drawing put real pixels into bitmaps, which drawnPixels and
 * drawnColor depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ControlsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun bannerBindsCoverTitleAndClickListener() {
        val banner = Banner<BookstoreBanner, BookstoreBannerAdapter>(activity)
        // The fixed 300-pixel height gives ViewPager2 a real size, so it lays out pages that can
        // be looked up.
        activity.setContentView(banner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
        banner.setAdapter(BookstoreBannerAdapter(
            mutableListOf(BookstoreBanner("", "限时免费"), BookstoreBanner("", "新书上架"))))
        // The loop expects adapter position 1 to hold the first title and position 2 the second,
        // so position 0 is not the first banner here.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        for ((page, title) in listOf(1 to "限时免费", 2 to "新书上架")) {
            banner.setCurrentItem(page, false)
            // Idling the main looper applies the page change and layout before the view holder is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val item = pages.findViewHolderForAdapterPosition(page)!!.itemView
            val iv = item.findViewById<ImageView>(R.id.iv)!!
            assertEquals(title, item.findViewById<TextView>(R.id.tv_title).text)
            assertNotNull(iv.drawable)
            assertTrue(iv.hasOnClickListeners())
        }
    }

    @Test
    fun tabIconsFollowTheNavigator() {
        val icon = R.drawable.ic_index_bottom_nav_bookstore_normal
        val fading = FadingIconView(activity, icon)
        // Each triple is a fraction, the expected measured width and the expected alpha. Alpha
        // rises linearly from .6 at 0 to 1 at 1. Width grows from 23 to 28, and the middle value
        // is 25.
        for ((fraction, width, alpha) in listOf(Triple(0f, 23, .6f), Triple(.5f, 25, .8f), Triple(1f, 28, 1f))) {
            fading.a(0, 1, fraction, true)
            // Measuring with 0, 0 gives unspecified specs, so measuredWidth is the width the view
            // asks for itself.
            fading.measure(0, 0)
            assertEquals(width, fading.measuredWidth)
            assertEquals(alpha, fading.alpha, .001f)
        }
        // With fraction 1, the b call brings the icon back to its 23-pixel, .6-alpha state.
        fading.b(0, 1, 1f, true)
        fading.measure(0, 0)
        assertEquals(23, fading.measuredWidth)
        assertEquals(.6f, fading.alpha, .001f)

        val tinted = TintedIconView(activity, icon, Color.RED, Color.BLUE)
        tinted.a(0, 1, .5f, true)
        // The a call moves the tint from the first colour toward the second. The b call moves it
        // back, which is why the arguments of the second expected colour are swapped.
        assertEquals(ArgbEvaluator().evaluate(.5f, Color.RED, Color.BLUE), tinted.drawable.drawnColor())
        tinted.b(0, 1, .25f, true)
        assertEquals(ArgbEvaluator().evaluate(.25f, Color.BLUE, Color.RED), tinted.drawable.drawnColor())
        // When both colours are equal, a new view already draws that colour before any call.
        assertEquals(Color.GREEN, TintedIconView(activity, icon, Color.GREEN, Color.GREEN).drawable.drawnColor())
    }

    @Test
    fun bookshelfPaintsItsTopCornersInSkinColourOne() {
        val shelf = BookshelfContainerView(activity)
        val skins = skin.lib.core.SkinManager.getInstance()
        val default = skins.currentSkin
        // The top corners take colour 1 of the current skin, and the middle of the view stays
        // transparent.
        val drawn = shelf.drawnPixels(100, 100)
        assertEquals(default.getColor(1), drawn.getPixel(0, 0))
        assertEquals(default.getColor(1), drawn.getPixel(99, 0))
        assertEquals(Color.TRANSPARENT, drawn.getPixel(50, 50))
        try {
            // Colour 1 of this skin is DKGRAY, so the redraw shows that the corners read the
            // current skin on every draw.
            skins.currentSkin = skin.lib.core.Skin(intArrayOf(Color.BLACK, Color.DKGRAY))
            assertEquals(Color.DKGRAY, shelf.drawnPixels(100, 100).getPixel(0, 0))
        } finally {
            skins.currentSkin = default
        }
    }

    @Test
    fun popularizeBackgroundKeepsItsAspectRatio() {
        // The image is 75 x 40: 300 wide draws it 160 high.
        val drawn = IndexPopularizeScreenBgView(activity).drawnPixels(300, 400)
        // At 300 wide the image ends at row 159. So (299, 159) is its bottom-right pixel, and row
        // 160 below it is empty.
        assertEquals(0xFFFFB74D.toInt(), drawn.getPixel(299, 159))
        assertEquals(Color.TRANSPARENT, drawn.getPixel(150, 160))
    }
}
