// Stand-in for the AppLovin MAX SDK: only the members the app calls.
// Common part of the full-screen formats. showAd() reports the ad as displayed and paid; interstitial and
// app open ads are then hidden (closed by the user) on the next main-looper turn. A rewarded ad
// stays on screen until a test calls finishShowing(watchedToEnd): only true grants the reward.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.StandIn;

public abstract class FullscreenAd {
    private static FullscreenAd showing;

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private boolean loading;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        if (loading) return;
        loading = true;
        StandIn.post(() -> {
            loading = false;
            if (!StandIn.fill) {
                loaded = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, StandIn.noFill());
                return;
            }
            loaded = StandIn.ad(adUnitId, format, null);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public void showAd() {
        MaxAd ad = loaded;
        if (ad == null || showing != null) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, new MaxError() {
                    @Override
                    public int getCode() {
                        return -23;
                    }

                    @Override
                    public String getMessage() {
                        return "Ad not ready";
                    }
                });
            }
            return;
        }
        loaded = null;
        showing = this;
        shownAd = ad;
        if (listener != null) listener.onAdDisplayed(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        if (format != MaxAdFormat.REWARDED) StandIn.post(() -> hide(false));
    }

    private MaxAd shownAd;

    private void hide(boolean watchedToEnd) {
        if (showing != this) return;
        showing = null;
        if (watchedToEnd && listener instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener).onUserRewarded(shownAd, new MaxReward() {
                @Override
                public String getLabel() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
        if (listener != null) listener.onAdHidden(shownAd);
    }

    /** The full-screen ad on screen now, or null. */
    public static FullscreenAd getShowing() {
        return showing;
    }

    /**
     * Closes the full-screen ad on screen; a rewarded ad grants its reward first only when
     * watchedToEnd is true. Returns false when no ad is showing.
     */
    public static boolean finishShowing(boolean watchedToEnd) {
        FullscreenAd ad = showing;
        if (ad == null) return false;
        ad.hide(watchedToEnd);
        return true;
    }
}
