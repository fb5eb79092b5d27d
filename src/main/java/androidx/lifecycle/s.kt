package androidx.lifecycle

/** MutableLiveData under a second shrunk name (same members as [s_2]). */
class s<T>(value: T?) : s_2<T?>(value)
