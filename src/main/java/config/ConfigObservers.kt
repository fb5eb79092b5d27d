package config

import remoteconfig.RemoteConfigObserver

/**
 * Remote config observers besides AdsManager and IAPManager, which MainActivity registers
 * itself: their defaults are merged after those two and they are told of each fetch. Parts of the
 * app add themselves here before MainActivity starts.
 */
object ConfigObservers {
    @JvmField
    val observers: MutableList<RemoteConfigObserver> = ArrayList()
}
