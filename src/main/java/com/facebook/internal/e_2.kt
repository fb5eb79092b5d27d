package com.facebook.internal

/** The shrunk name the bundled Facebook SDK code calls [FeatureManager] by; [a_2] is its callback. */
class e_2 {
    interface a_2 : FeatureManager.Callback {
        fun a(z: Boolean)

        override fun onCompleted(enabled: Boolean) = a(enabled)
    }
}
