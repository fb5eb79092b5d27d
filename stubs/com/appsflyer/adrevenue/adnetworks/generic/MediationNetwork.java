// Stand-in for the AppsFlyer ad revenue SDK (com.appsflyer:adrevenue, not served): only the members the app calls.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    ironsource,
    applovinmax,
    googleadmob,
    fyber,
    appodeal,
    Admost,
    Topon,
    Tradplus,
    Yandex,
    chartboost,
    Unity,
    customMediation,
}
