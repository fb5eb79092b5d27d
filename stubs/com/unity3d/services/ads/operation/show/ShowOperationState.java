// Stand-in for the Unity Ads SDK: only the members the app calls.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class ShowOperationState {
    public final String placementId;
    public final IUnityAdsShowListener listener;

    public ShowOperationState(String placementId, IUnityAdsShowListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Reports the end of a show to the operation's listener. */
    public static void a(ShowOperationState state, UnityAds.UnityAdsShowCompletionState completion) {
        if (state != null && state.listener != null) {
            state.listener.onUnityAdsShowComplete(state.placementId, completion);
        }
    }
}
