// Stands in for Play Core SplitCompat's dex and native library installer (not served).
package dex

import java.io.File

interface DexInstaller {
    fun installDexes(loader: ClassLoader, dexDir: File, files: File, srcZip: Boolean): Boolean

    fun installExtraDexes(dexLoader: ClassLoader, extractedFiles: HashSet<*>)
}
