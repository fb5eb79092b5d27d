// Stand-in for the AppLovin MAX SDK: only the members the app calls.
// A mediated native ad under the SDK's shrunk name; B() prepares it for display.
package com.applovin.impl.mediation.a;

public abstract class d_2 implements com.applovin.mediation.MaxAd {
    public void B() {}
}
