/*
 * Converts a map into an Android Bundle, turning each key into its string form and nesting
 * sub-maps recursively as child bundles.
 */
package util

import android.os.Bundle

object BundleUtils {
    fun toBundle(map: Map<*, *>): Bundle {
        val bundle = Bundle()
        for ((key1, value1) in map) {
            val key = key1.toString()
            // Values of any other type, null included, match no branch and are dropped; keys such
            // as 1 and "1" both become "1", so the later one overwrites the earlier.
            when (value1) {
                is Boolean -> bundle.putBoolean(key, value1)
                is String -> bundle.putString(key, value1)
                is Int -> bundle.putInt(key, value1)
                is Long -> bundle.putLong(key, value1)
                is Float -> bundle.putFloat(key, value1)
                is Double -> bundle.putDouble(key, value1)
                is Map<*, *> -> bundle.putBundle(key, toBundle(value1))
            }
        }
        return bundle
    }

}
