package androidx.compose.ui.platform

import ads.AdRevenue
import androidx.fragment.app.x_2

/**
 * Listener base with one no-op method per event; each user overrides the events it handles.
 * Full-screen ads: [p] shown, [g] dismissed, [j] failed to show. Banners: [m] loaded, [h] failed
 * to load, [l] impression, [k] hidden, [o] paid. Settings rows: [r] clicked, [q] switched.
 */
open class f0_2 {
    open fun g(t: Any) {}

    open fun j(t: Any, msg: String) {}

    open fun p(t: Any) {}

    open fun h(ad: x_2, error: String) {}

    open fun k(ad: x_2) {}

    open fun l(ad: x_2) {}

    open fun m(ad: x_2) {}

    open fun o(ad: x_2, adRevenue: AdRevenue) {}

    open fun r() {}

    open fun q(index: Int, enabled: Boolean) {}
}
