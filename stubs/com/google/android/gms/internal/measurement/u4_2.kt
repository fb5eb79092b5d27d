// Stands in for Play Core SplitCompat's native library path element maker (shrunk u4_2, not
// served): DexPathList.makePathElements(List) through reflection.
package com.google.android.gms.internal.measurement

import review.PathElementsFactory
import review.ReflectionUtil

class u4_2 : PathElementsFactory {
    @Suppress("UNCHECKED_CAST")
    override fun makePathElements(binder: Any?, previousOperations: ArrayList<*>?, currentOperation: ArrayList<*>?): Array<Any?>? =
        ReflectionUtil.invokeMethod(binder, "makePathElements", Array<Any>::class.java, List::class.java, previousOperations) as Array<Any?>?
}
