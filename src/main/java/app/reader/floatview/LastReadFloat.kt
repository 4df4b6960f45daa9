/*
 * Shows a floating card for the last-read book inside a given ViewGroup and hides it again with
 * 250 ms fades. tryAttach loads the book through LastReadFloatState, then showFloatView inflates
 * or reuses the card, binds cover, title and chapter, fades it in and schedules an automatic hide.
 * tryDetach and cancelDetach manage an optional 1500 ms delayed hide. Shared state lives in
 * LastReadFloatState: weak references to the card and to the pending delayed hide, plus the
 * canAttach flag.
 */
package app.reader.floatview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ImageLoader
import app.common.util.ViewUtils
import app.reader.R
import com.lanlatra.novel.sharebean.LastReadBook
import f.a.a.a.e.a
import java.lang.ref.WeakReference

internal class LastReadFloat {
    companion object {
        /**
         * 撤销隐藏
         */
        fun cancelDetach() {
            Log.i(LastReadFloatState.TAG, "cancelDetach")
            val pendingDetach = LastReadFloatState.pendingDetachRef?.get() ?: return
            // Removing it from the card's queue stops a scheduled DelayedDetachRunnable; the
            // reference is then cleared, so a second call does nothing.
            LastReadFloatState.floatViewRef?.get()?.removeCallbacks(pendingDetach)
            LastReadFloatState.pendingDetachRef = null
        }

        /**
         * @param delayed 延迟隐藏？
         */
        fun tryDetach(delayed: Boolean = true) {
            Log.i(LastReadFloatState.TAG, "tryDetach")
            val lastReadBookFloatView = LastReadFloatState.floatViewRef?.get() ?: return
            // Clears any earlier delayed hide, so at most one tracked hide is pending at a time.
            cancelDetach()
            if (!delayed) {
                hideFloatView(lastReadBookFloatView)
            } else {
                DelayedDetachRunnable(lastReadBookFloatView).apply {
                    // Kept weakly so cancelDetach can find it; the view's message queue holds it
                    // until it runs 1500 ms later.
                    LastReadFloatState.pendingDetachRef = WeakReference(this)
                    lastReadBookFloatView.postDelayed(this, 1500)
                }
            }
        }

        fun tryAttach(parent: ViewGroup) {
            if (!LastReadFloatState.canAttach) {
                return
            }
            // Cleared before the asynchronous load, so later calls return early while the flag
            // stays false.
            LastReadFloatState.canAttach = false
            val context = parent.context
            LastReadFloatState.loadLastReadBook(context) { book ->
                if (book != null && parent.isAttachedToWindow) {
                    runCatching {
                        showFloatView(parent, book)
                    }
                }
            }
        }

        /**
         * 展示浮空View
         */
        private fun showFloatView(parent: ViewGroup, book: LastReadBook) {
            val context = parent.context
            // Reuses the card while its weak reference still resolves; otherwise inflates it
            // unattached so it can be added explicitly below.
            val floatView = LastReadFloatState.floatViewRef?.get() ?: run {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_last_read_book_float_view, parent, false)
                LastReadFloatState.floatViewRef = WeakReference(view)
                view
            }

            // Identity check: a card under another parent is moved here, and one already under
            // this parent is not added twice.
            if (floatView.parent !== parent) {
                ViewUtils.detachFromParent(floatView)
                parent.addView(floatView)
            }

            val coverView =
                floatView.findViewById<ImageView>(R.id.iv_cover)
            ImageLoader.load(coverView, book.bookBean.cover) {
                ImageLoader.applyDefaults(this, context)
            }

            floatView.findViewById<TextView>(R.id.tv_name).text = book.bookBean.title

            // chapterPos -1 is treated as 0, then one is added for display: -1 shows 1, and 4
            // shows 5.
            val chapterNumber = (if (book.chapterPos == -1) 0 else book.chapterPos) + 1
            floatView.findViewById<TextView>(R.id.tv_last_read_chapter).text =
                context.getString(R.string.read_last_book_chapter, chapterNumber)

            floatView.findViewById<View>(R.id.spv_close)
                .setOnClickListener(CloseClickListener)
            val listener = OpenReaderClickListener(book, context)
            floatView.findViewById<View>(R.id.tv_continue_read)
                .setOnClickListener(listener)
            floatView.setOnClickListener(listener)
            //执行一个从0不透明到100不透明的动画
            floatView.alpha = 0f
            floatView.animate().alpha(1f).setDuration(250).start()
            // 5250 ms = 250 ms fade-in + 5000 ms fully visible; this hide is not stored in
            // pendingDetachRef, so cancelDetach does not stop it.
            floatView.postDelayed(DetachRunnable, 5000 + 250)
        }

        /**
         * 隐藏小黑窗
         */
        private fun hideFloatView(lastReadBookFloatView: View) {
            //执行从不透明到透明的动画
            lastReadBookFloatView.alpha = 1f
            lastReadBookFloatView.animate().alpha(0f)
                .setDuration(250)
                .setListener(FadeOutListener(lastReadBookFloatView))
                .start()
        }

        /**
         * 透明度消失的动画的监听
         */
        private class FadeOutListener(val lastReadBookFloatView: View) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Both references are dropped before detaching, so a later showFloatView inflates
                // a new card and no stale hide is tracked.
                LastReadFloatState.floatViewRef = null
                LastReadFloatState.pendingDetachRef = null
                ViewUtils.detachFromParent(lastReadBookFloatView)
            }
        }

        private class OpenReaderClickListener(
            private val book: LastReadBook,
            val context: Context
        ) : View.OnClickListener {

            override fun onClick(
                v: View?
            ) {
                val postcard = a.b().a("/reader/detail")
                postcard.a("book_id", book.bookBean.bookId)
                postcard.a("coll_book", book.bookBean)
                // Chapter extras are added only when chapterPos or chapterId is not -1; book id
                // and bookBean are always passed.
                if (book.chapterPos != -1 || book.chapterId != -1) {
                    postcard.a("book_chapter_id", book.chapterId)
                    postcard.a("book_chapter_pos", book.chapterPos)
                }
                postcard.a(context)
            }
        }

        private object CloseClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                // Close skips the 1500 ms delay and fades out at once.
                tryDetach(false)
            }
        }

        private class DelayedDetachRunnable(val lastReadBookFloatView: View) : Runnable {
            override fun run() {
                hideFloatView(lastReadBookFloatView)
            }
        }

        private object DetachRunnable : Runnable {
            override fun run() {
                tryDetach(false)
            }
        }
    }
}
