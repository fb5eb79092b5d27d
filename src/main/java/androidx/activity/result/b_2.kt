package androidx.activity.result

/** ActivityResultCallback under its shrunk name: a() = onActivityResult. */
interface b_2<O> : ActivityResultCallback<O> {
    fun a(o: O)

    override fun onActivityResult(result: O) {
        a(result)
    }
}
