// Stands in for a shrunk kotlinx-coroutines service class (the Android main-dispatcher factory)
// that the app's shrunk class com.applovin.exoplayer2.e.c.f lists.
package oh

class a_2 : kotlinx.coroutines.internal.k_2
