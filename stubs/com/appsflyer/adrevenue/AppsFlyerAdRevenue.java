// Stand-in for the AppsFlyer ad revenue SDK (com.appsflyer:adrevenue, not served): only the members the app calls.
// Each logged revenue event is kept in memory (a test may read getLoggedEvents()); nothing is sent.
package com.appsflyer.adrevenue;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsFlyerAdRevenue {
    private static final List<Map<String, Object>> LOGGED = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerAdRevenue() {}

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency eventRevenueCurrency,
                                    Double eventRevenue, Map<String, String> nonMandatory) {
        Map<String, Object> event = new HashMap<>();
        event.put("monetization_network", monetizationNetwork);
        event.put("mediation_network", mediationNetwork);
        event.put("currency", eventRevenueCurrency.getCurrencyCode());
        event.put("revenue", eventRevenue);
        if (nonMandatory != null) event.putAll(nonMandatory);
        LOGGED.add(event);
    }

    public static List<Map<String, Object>> getLoggedEvents() {
        return new ArrayList<>(LOGGED);
    }
}
