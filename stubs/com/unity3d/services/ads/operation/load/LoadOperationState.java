// Stand-in for the Unity Ads SDK: only the members the app calls.
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public class LoadOperationState {
    public final String placementId;
    public final IUnityAdsLoadListener listener;

    public LoadOperationState(String placementId, IUnityAdsLoadListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Reports a failed load to the operation's listener. */
    public static void b(LoadOperationState state, UnityAds.UnityAdsLoadError error, String placementId) {
        if (state != null && state.listener != null) {
            state.listener.onUnityAdsFailedToLoad(placementId, error, error == null ? "" : error.name());
        }
    }
}
