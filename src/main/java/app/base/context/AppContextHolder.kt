/*
 * Keeps one process-wide Context that the application sets in onCreate; because the field is
 * lateinit, reading it before init throws.
 */
package app.base.context

import android.content.Context

/**
 * Holds the application context; the app sets it when it starts.
 */
object AppContextHolder {
    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context
    }

    @JvmStatic
    fun getAppContext(): Context = appContext
}
