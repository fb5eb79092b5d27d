// Stands in for Play Core SplitCompat's load failure (shrunk bo, not served).
package com.google.android.play.core.internal

class bo(message: String) : Exception(message)
