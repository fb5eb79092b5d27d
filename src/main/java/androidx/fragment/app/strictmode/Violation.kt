package androidx.fragment.app.strictmode

import androidx.fragment.app.Fragment

/** A fragment strict-mode violation (fragment 1.4's class; the served fragment 1.3.6 lacks it). */
abstract class Violation(val fragment: Fragment, message: String?) : RuntimeException(message)
