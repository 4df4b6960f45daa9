/*
 * Keeps one registry per application context, each mapping a class to the one instance registered
 * under it; registering the same class again replaces the earlier instance.
 */
package app.service.provider

import android.content.Context
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The application's service registry, filled when the app starts.
 */
class ServiceLocator private constructor() {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(cls: Class<T>, service: T) {
        services[cls] = service
    }

    /**
     * The service registered for [cls], or null when none is.
     */
    fun <T> get(cls: Class<T>): T? = cls.cast(services[cls])

    companion object {
        // Weak keys let a registry live only as long as its context; of is synchronized because
        // WeakHashMap is not thread-safe.
        private val locators = WeakHashMap<Context, ServiceLocator>()

        /**
         * One registry per application.
         */
        @JvmStatic
        @Synchronized
        fun of(context: Context): ServiceLocator =
            locators.getOrPut(context.applicationContext ?: context) { ServiceLocator() }
    }
}
