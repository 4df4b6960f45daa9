/*
 * Holds the shared state of the last-read float and supplies the last-read book. It prefers a
 * registered LastReadService and falls back to the record stored in MMKV.
 */
package app.reader.floatview

import android.content.Context
import android.view.View
import app.common.service.ServiceLocator
import app.history.api.LastReadService
import com.lanlatra.novel.sharebean.LastReadBook
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

internal object LastReadFloatState {
    /**
     * 小黑窗口弱引用
     */
    var floatViewRef: WeakReference<View>? = null

    /**
     * 延迟隐藏任务弱引用
     */
    var pendingDetachRef: WeakReference<Runnable>? = null

    /**
     * Set to false by LastReadFloat.tryAttach on its first use.
     */
    var canAttach: Boolean = true

    val lastReadBook: LastReadBook? get() = readStoredLastReadBook()

    const val TAG = "LastReadBookFloatView"

    private fun readStoredLastReadBook(): LastReadBook? {
        // Each read decodes afresh, and a record that fails isValid is treated as absent.
        return MMKV.defaultMMKV().decodeParcelable("last_read_book", LastReadBook::class.java)
            ?.takeIf { it.isValid }
    }

    fun loadLastReadBook(
        context: Context,
        callback: (LastReadBook?) -> Unit
    ) {
        fetchLastReadBook(context, callback)
    }

    private fun fetchLastReadBook(
        context: Context,
        callback: (LastReadBook?) -> Unit
    ) {
        // handled is null when no service is registered; a null result from the service falls back
        // to the stored record.
        val handled = ServiceLocator.getService(LastReadService::class.java)
            ?.load(context) {
                callback(it ?: lastReadBook)
            }

        // 没有服务或服务未处理时，读取本地保存的记录
        if (handled != true) {
            callback(readStoredLastReadBook())
        }
    }
}
