/*
 * Static entry to the per-application registry for callers without a Context; it returns null when
 * nothing is registered for the class.
 */
package app.common.service

import app.base.context.AppContextHolder
import app.service.provider.ServiceLocator as ServiceRegistry

/**
 * Looks services up in the application's registry.
 */
object ServiceLocator {
    @JvmStatic
    fun <T> getService(cls: Class<T>): T? =
        ServiceRegistry.of(AppContextHolder.getAppContext()).get(cls)
}
