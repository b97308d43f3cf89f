/*
 * Keeps no state beyond the ServiceBuilder, so each answer depends only on the proxy, the called
 * Method and its arguments.
 */
package apiproxy

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import network.ServiceBuilder

/**
 * Answers calls on an API proxy: methods of Object locally, default methods through their own
 * body, and every other method through the [ServiceMethod][network.ServiceMethod] that
 * [serviceBuilder] loads.
 */
class ApiInvocationHandler(private val serviceBuilder: ServiceBuilder) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        // Object's methods are answered here and never reach the service path; equality is
        // identity, so a proxy equals only itself.
        if (method.declaringClass == Any::class.java) {
            return when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> "Proxy of " + proxy.javaClass.interfaces.joinToString { it.name }
            }
        }
        if (method.isDefault) {
            // args is null for a method without parameters, hence the empty array.
            return InvocationHandler.invokeDefault(proxy, method, *args.orEmpty())
        }
        return serviceBuilder.loadServiceMethod(method).invoke(args)
    }
}
