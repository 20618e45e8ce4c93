package com.appsflyer;

import java.util.Map;

/**
 * Stand-in of the AppsFlyer SDK, which can't be had here: what it reports about the install.
 */
public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
