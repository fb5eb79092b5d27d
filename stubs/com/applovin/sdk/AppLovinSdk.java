// Stand-in for the AppLovin MAX SDK: only the members the app calls.
// initializeSdk completes on the next main-looper turn.
package com.applovin.sdk;

import android.content.Context;
import com.applovin.mediation.StandIn;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private String mediationProvider;
    private boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        StandIn.post(() -> {
            sdk.initialized = true;
            // Always succeeds with an empty configuration and no network request, unlike the real
            // SDK, which contacts its servers first.
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
        });
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
