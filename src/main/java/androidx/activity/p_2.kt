@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.activity

import kotlinx.coroutines.internal.q_2
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

/** kotlinx-coroutines' undispatched start; every call goes to the real one. */
object p_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun r(coroutine: q_2<Any?>, receiver: Any?, block: Function2<Any?, Any?, Any?>): Any? =
        coroutine.startUndispatchedOrReturn(receiver, block as suspend Any?.() -> Any?)
}
