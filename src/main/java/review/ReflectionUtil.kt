/*
 * Finds the method on the exact class only and invokes it, so inherited methods are not found.
 */
package review

/** Calls a method by name through reflection. */
object ReflectionUtil {
    @JvmStatic
    fun invokeMethod(target: Any?, name: String, returnType: Class<*>, argType: Class<*>, arg: Any?): Any? {
        // A Class target means a static call, so null is passed as the receiver.
        val type: Class<*> = if (target is Class<*>) target else target!!.javaClass
        val method = type.getDeclaredMethod(name, argType)
        method.isAccessible = true
        return returnType.cast(method.invoke(if (target is Class<*>) null else target, arg))
    }
}
