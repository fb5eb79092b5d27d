// Stand-in for the Unity Ads SDK: only the members the app calls.
// The SDK is never initialized here, so a token request is answered with null.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsTokenListener;

public final class UnityAdsImplementation {
    private UnityAdsImplementation() {}

    public static void a(IUnityAdsTokenListener listener) {
        if (listener != null) listener.onUnityAdsTokenReady(null);
    }
}
