// Stands in for Play Core SplitCompat's reflection helper (not served).
package yb

import com.google.android.gms.internal.ads.va0
import java.lang.reflect.Field

object ReflectionUtil {
    /** The field [name] of [target]'s class or of one of its superclasses, made accessible. */
    @JvmStatic
    fun findField(target: Any, name: String): Field {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                return type.getDeclaredField(name).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException("Field $name not found in ${target.javaClass}")
    }

    /** The array field [name] of [target], whose elements are [elementType]. */
    @JvmStatic
    fun arrayField(name: String, elementType: Class<*>, target: Any): va0 =
        va0(target, findField(target, name), java.lang.reflect.Array.newInstance(elementType, 0).javaClass)
}
