package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the AppsFlyer SDK, which can't be had here. With no attribution server every install
 * is organic: tracking reports that, and whether this is the first launch, to the listener given
 * at init, once the caller's start has run.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void startTracking(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("appsflyer_standin", 0);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        if (conversionListener != null) {
            final Map<String, String> data = new HashMap<String, String>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", String.valueOf(firstLaunch));
            final AppsFlyerConversionListener listener = conversionListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallConversionDataLoaded(data);
                }
            });
        }
    }
}
