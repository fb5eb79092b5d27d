// Stand-in for the Google Mobile Ads SDK (play-services-ads, API before 24.0): only the members the app calls.
// Shared plumbing of the stand-in: callbacks run on the main looper, as the SDK delivers them.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** When false, every load fails with "No fill" (a test may set it). */
    public static volatile boolean fill = true;

    private StandIn() {}

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The value every impression is paid: 1000 micros (0.001) USD, estimated. */
    public static AdValue paid() {
        return new AdValue(1, "USD", 1000L);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
