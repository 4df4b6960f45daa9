package app.history.api

import android.content.Context
import com.lanlatra.novel.sharebean.LastReadBook

/**
 * 最近阅读服务
 */
interface LastReadService {
    /**
     * Hands the last read book, or null, to [callback]. Returns whether it handles the call; when
     * it does not, the caller reads the stored record itself.
     */
    fun load(context: Context, callback: (LastReadBook?) -> Unit): Boolean
}
