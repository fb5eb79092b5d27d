// Stands in for Play Core SplitCompat's dex element maker (not served):
// DexPathList.makePathElements(List, File, List) through reflection.
package sdk.util

import java.io.File
import java.io.IOException

class PathElementFactory {
    @Suppress("UNCHECKED_CAST")
    fun makeDexElements(pathList: Any, files: ArrayList<File>, optimizedDirectory: File, suppressedExceptions: ArrayList<IOException>): Array<Any?> {
        val method = pathList.javaClass.getDeclaredMethod("makePathElements", List::class.java, File::class.java, List::class.java)
        method.isAccessible = true
        return method.invoke(null, files, optimizedDirectory, suppressedExceptions) as Array<Any?>
    }
}
