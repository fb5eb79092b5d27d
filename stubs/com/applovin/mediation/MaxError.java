// Stand-in for the AppLovin MAX SDK: only the members the app calls.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
