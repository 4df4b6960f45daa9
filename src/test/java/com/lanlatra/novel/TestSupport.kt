/*
 * Helpers shared by the Robolectric tests. They start the stub server on the port of the app's
 * configured URL, and they poll the main looper while network work runs on other threads. They
 * also collect the visible texts of a view tree and render views or drawables into bitmaps so
 * single pixels can be checked.
 */
package com.lanlatra.novel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.bookstore.res.R
import org.robolectric.Shadows.shadowOf
import stub.bookstore.BookstoreServer
import java.net.URL

/**
 * Starts the stub bookstore server at the address of the app's setting.
 */
fun startBookstoreServer(): BookstoreServer = BookstoreServer(
    URL(RuntimeEnvironment.getApplication()
        .getString(R.string.bookstore_server_url)).port
).start()

/**
 * Runs the main looper until [done] holds, while the app's requests run on their threads.
 */
fun waitUntil(done: () -> Boolean) {
    // Ten seconds in all; when they run out, check throws IllegalStateException("timed out") and
    // the test fails.
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Sleeping lets the worker threads progress, and idle then runs the callbacks they posted
        // to the main thread, so done sees their results.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * The texts of the shown TextViews under [view], in layout order.
 */
fun shownTexts(view: View): List<String> = when {
    // isShown is false when this view or any ancestor is not visible, or when the view is not
    // attached, so a hidden subtree adds nothing.
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    // Depth-first, in child index order.
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Lays this view out at [width] x [height] and draws it into a bitmap.
 */
fun View.drawnPixels(width: Int, height: Int): Bitmap {
    // Only layout is called, with no measure, so the view takes exactly these bounds.
    layout(0, 0, width, height)
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
}

/**
 * The colour this drawable draws in its middle.
 */
fun Drawable.drawnColor(): Int {
    val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
    // This overwrites the drawable's bounds, and they stay changed for anyone else who draws the
    // same drawable.
    setBounds(0, 0, 4, 4)
    draw(Canvas(bitmap))
    return bitmap.getPixel(2, 2)
}
