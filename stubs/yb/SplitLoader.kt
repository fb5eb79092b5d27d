// Stands in for Play Core SplitCompat's class loader installer (not served), under the member
// names AppStartupHelper overrides.
package yb

import java.io.File

interface SplitLoader {
    fun installExtraction(classLoader: ClassLoader?, dexPath: File, sourceLoader: File, isFirstInstall: Boolean): Boolean

    fun installNativePaths(classLoader: ClassLoader, folders: HashSet<File>)
}
