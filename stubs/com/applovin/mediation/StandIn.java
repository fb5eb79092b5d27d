// Stand-in for the AppLovin MAX SDK: only the members the app calls.
// Shared plumbing of the stand-in: callbacks run on the main looper; loads fill unless a test
// sets fill to false.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * Every ad made here reports the network "AppLovin" and a fixed revenue of 0.001 marked
 * "estimated", while ads of the AppLovin SDK carry the network that served them and its reported
 * revenue.
 */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static volatile boolean fill = true;

    private StandIn() {}

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return 204;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }

            @Override
            public String toString() {
                return "MaxError{code=204, message=No Fill}";
            }
        };
    }

    public static MaxAd ad(String adUnitId, MaxAdFormat format, MaxNativeAd nativeAd) {
        return new MaxAd() {
            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public double getRevenue() {
                return 0.001;
            }

            @Override
            public String getRevenuePrecision() {
                return "estimated";
            }

            @Override
            public MaxNativeAd getNativeAd() {
                return nativeAd;
            }
        };
    }
}
