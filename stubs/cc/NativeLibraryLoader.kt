// Stands in for Play Core SplitCompat's native library loader (not served); its class is the lock
// around class loader patching.
package cc

class NativeLibraryLoader
