@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package kotlinx.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** kotlinx-coroutines' ScopeCoroutine. */
class q_2<T>(uCont: Continuation<T>, context: CoroutineContext) : ScopeCoroutine<T>(context, uCont)
