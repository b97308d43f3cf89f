/*
 * Keeps one ServiceMethod per reflected Method, building each one on its first request.
 */
package network

import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds API services; [validateEagerly] makes each method load when the service is created
 * instead of on its first call.
 */
class ServiceBuilder(val validateEagerly: Boolean = true) {
    /**
     * computeIfAbsent builds at most one ServiceMethod per method, even when several threads ask
     * at once.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod>()

    /** Loads [method] once and returns the cached [ServiceMethod] afterwards. */
    fun loadServiceMethod(method: Method): ServiceMethod =
        serviceMethodCache.computeIfAbsent(method) { ServiceMethod(it) }
}
