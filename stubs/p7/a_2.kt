// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names; nothing plays.
package p7

class a_2 : o7.h_2
