package s

import androidx.collection.ArrayMap

/** androidx.collection.ArrayMap under its shrunk name. */
class b_2<K, V> : ArrayMap<K, V>()
