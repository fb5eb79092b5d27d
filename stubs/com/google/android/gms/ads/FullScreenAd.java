// Stand-in for the Google Mobile Ads SDK (play-services-ads, API before 24.0): only the members the app calls.
// Common part of the full-screen formats. show() reports the ad as shown and paid; interstitial and app
// open ads are then closed by the user on the next main-looper turn. A rewarded ad stays on screen
// until a test calls finishShowing(watchedToEnd): only true grants the reward, then it is closed.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private static FullScreenAd showing;

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private OnUserEarnedRewardListener rewardListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    protected void showAd(Activity activity, OnUserEarnedRewardListener listener, boolean closesItself) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown || showing != null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            }
            return;
        }
        shown = true;
        showing = this;
        rewardListener = listener;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(StandIn.paid());
        if (closesItself) StandIn.post(() -> close(false));
    }

    private void close(boolean watchedToEnd) {
        if (showing != this) return;
        if (watchedToEnd && rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItemImpl());
        }
        showing = null;
        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
    }

    /** The full-screen ad on screen now, or null. */
    public static FullScreenAd getShowing() {
        return showing;
    }

    /**
     * Closes the full-screen ad on screen; a rewarded ad grants its reward first only when
     * watchedToEnd is true. Returns false when no ad is showing.
     */
    public static boolean finishShowing(boolean watchedToEnd) {
        FullScreenAd ad = showing;
        if (ad == null) return false;
        ad.close(watchedToEnd);
        return true;
    }

    private static final class RewardItemImpl implements com.google.android.gms.ads.rewarded.RewardItem {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    }

    /** Loads on the main looper: a new ad to onLoaded, or "No fill" when StandIn.fill is false. */
    protected static <T> void deliver(java.util.function.Supplier<T> ad, AdLoadCallback<T> callback) {
        StandIn.post(() -> {
            if (callback == null) return;
            if (StandIn.fill) callback.onAdLoaded(ad.get());
            else callback.onAdFailedToLoad(StandIn.noFill());
        });
    }
}
