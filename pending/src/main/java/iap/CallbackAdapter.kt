package iap

import android.os.Bundle
import com.applovin.exoplayer2.i.k_2
import com.google.android.exoplayer2.j_2
import com.google.android.exoplayer2.v
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView
import g9.n_2
import j7.h0_2

/** One callback object serving several listener interfaces; [kind] selects how a finished task is handled. */
class CallbackAdapter<T>(val target: Any, val kind: Int) :
    OnCompleteListener<T>,
    com.applovin.exoplayer2.c.i_2.a_2<com.applovin.exoplayer2.c.i_2>,
    n_2.a_2<Any?>,
    sc.a_2,
    ObservableScrollView.a_2 {

    override fun a(bundle: Bundle?) {
        (target as qc.a_2).a.a(bundle)
    }

    override fun invoke(value: Any?) {
        val info = target as h0_2
        val listener = value as v.c_2
        // the value is not used
        j_2.n0
        listener.D(info.f)
    }

    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> (target as IAPManager).launchQuerySkuDetails()
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Task<T>) -> Any?)(task)
            }
        }
    }

    override fun releaseOutputBuffer(buffer: com.applovin.exoplayer2.c.i_2) {
        (target as com.applovin.exoplayer2.i.d_2).a(
            buffer as k_2,
        )
    }
}
