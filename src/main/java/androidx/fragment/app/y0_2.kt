package androidx.fragment.app

/** The owner a fragment's views are observed with (viewLifecycleOwner). */
typealias y0_2 = androidx.lifecycle.LifecycleOwner
