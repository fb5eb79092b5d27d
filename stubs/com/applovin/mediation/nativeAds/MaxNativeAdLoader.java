// Stand-in for the AppLovin MAX SDK: only the members the app calls.
// loadAd renders a native ad into the given view on the main looper and reports it loaded and paid (or
// failed when StandIn.fill is false).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandIn;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        StandIn.post(() -> {
            if (destroyed || listener == null) return;
            if (!StandIn.fill) {
                listener.onNativeAdLoadFailed(adUnitId, StandIn.noFill());
                return;
            }
            MaxNativeAd nativeAd = new MaxNativeAd();
            if (view != null) view.render(nativeAd);
            MaxAd ad = StandIn.ad(adUnitId, MaxAdFormat.NATIVE, nativeAd);
            listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy(MaxAd ad) {}

    public void destroy() {
        destroyed = true;
    }
}
