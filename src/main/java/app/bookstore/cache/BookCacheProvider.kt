/*
 * Looks up BookCache from the ServiceLocator on first access, then returns that same instance on
 * later reads.
 */
package app.bookstore.cache

import app.base.context.AppContextHolder
import app.bookstore.cache.data.BookCache
import app.service.provider.ServiceLocator

object BookCacheProvider {
    val bookCache by lazy {
        ServiceLocator.of(AppContextHolder.getAppContext()).get(BookCache::class.java)
    }
}
