/*
 * Sets up process-wide state at start: the context holder first, since registries, skins and API
 * calls read it, then one shared BookCache.
 */
package com.lanlatra.novel

import android.app.Application
import app.base.context.AppContextHolder
import app.bookstore.cache.data.BookCache
import app.service.provider.ServiceLocator

class NovelApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        ServiceLocator.of(this).register(BookCache::class.java, BookCache())
    }
}
