// Stand-in for the AppLovin MAX SDK: only the members the app calls.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    public String getTitle() {
        return "Test Ad";
    }

    public String getBody() {
        return "Test ad body";
    }

    public String getCallToAction() {
        return "Open";
    }
}
