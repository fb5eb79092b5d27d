// Stand-in for the AppLovin MAX SDK: only the members the app calls.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
