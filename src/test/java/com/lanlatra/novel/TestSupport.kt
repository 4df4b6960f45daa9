package com.lanlatra.novel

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
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * The texts of the shown TextViews under [view], in layout order.
 */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
