// Stand-in for the Google Mobile Ads SDK (play-services-ads, API before 24.0): only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
