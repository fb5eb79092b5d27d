// Stand-in for the AppsFlyer ad revenue SDK (com.appsflyer:adrevenue, not served): only the members the app calls.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED,
    APP_OPEN,
}
