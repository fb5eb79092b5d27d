package androidx.fragment.app

/**
 * A fragment transaction (BackStackRecord) under its shrunk name: f() adds an operation,
 * e() commits it.
 */
class a_2(fragmentManager: FragmentManager) {
    private val transaction = fragmentManager.beginTransaction()

    /** Adds [fragment] to [containerViewId] under [tag]; op 2 replaces what is there, 1 adds. */
    fun f(containerViewId: Int, fragment: Fragment, tag: String?, op: Int) {
        if (op == 2) {
            transaction.replace(containerViewId, fragment, tag)
        } else {
            transaction.add(containerViewId, fragment, tag)
        }
    }

    /** Commits; allowStateLoss commits even after the state was saved. */
    fun e(allowStateLoss: Boolean): Int =
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}

/** Whether the manager's state is saved, when no transaction may be committed normally. */
val FragmentManager.H: Boolean
    get() = isStateSaved
