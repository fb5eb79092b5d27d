package androidx.work

/** WorkManager's ListenableWorker.Result factories under their shrunk names. */
object c_2 {
    object a_2 {
        @JvmStatic
        fun a_3(): ListenableWorker.Result = ListenableWorker.Result.failure()

        @JvmStatic
        fun b_2(): ListenableWorker.Result = ListenableWorker.Result.retry()
    }
}
