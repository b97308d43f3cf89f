package network

import java.lang.reflect.Method

/** One loaded API method. There is no network service here, so invoking it always fails. */
class ServiceMethod(private val method: Method) {

    /** Throws [UnsupportedOperationException] naming the method. */
    fun invoke(args: Array<out Any?>?): Any? =
        throw UnsupportedOperationException("No network service for ${method.declaringClass.name}.${method.name}")
}
