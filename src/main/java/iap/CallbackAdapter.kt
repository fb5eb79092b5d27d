package iap

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** One callback object serving several listener interfaces; [kind] selects how a finished task is handled. */
class CallbackAdapter<T>(val target: Any, val kind: Int) :
    OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> (target as IAPManager).launchQuerySkuDetails()
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Task<T>) -> Any?)(task)
            }
        }
    }
}
