// Stands in for Play Core SplitCompat's class loader patcher (shrunk g0_2, not served): [a] reads a
// class loader's pathList, [b] adds the dex elements of a split file to it.
package androidx.compose.ui.platform

import androidx.activity.o_2
import sdk.util.PathElementFactory
import yb.ReflectionUtil
import java.io.File
import java.io.IOException

object g0_2 {
    @JvmStatic
    fun a(classLoader: ClassLoader): Any = ReflectionUtil.findField(classLoader, "pathList").get(classLoader)!!

    @JvmStatic
    fun b(
        classLoader: ClassLoader?,
        dexPath: File,
        optimizedDirectory: File,
        isFirstInstall: Boolean,
        factory: PathElementFactory,
        suffix: String,
        verifier: o_2
    ): Boolean {
        if (classLoader == null || !verifier.a(dexPath)) return false
        val pathList = a(classLoader)
        val suppressed = ArrayList<IOException>()
        val elements = factory.makeDexElements(pathList, arrayListOf(dexPath), optimizedDirectory, suppressed)
        if (suppressed.isNotEmpty()) return false
        ReflectionUtil.arrayField("dexElements", Any::class.java, pathList).d(elements.asList())
        return true
    }
}
