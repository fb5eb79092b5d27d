package androidx.fragment.app

import ads.AdRevenue

/**
 * Base of the app's ad objects (an ad unit id) and, with [d], the listener told of each paid
 * impression of an ad.
 */
open class x_2(val adUnitId: String = "") {
    open fun d(t: Any, revenue: AdRevenue) {}
}
