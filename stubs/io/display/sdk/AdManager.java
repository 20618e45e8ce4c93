package io.display.sdk;

import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in of the display.io SDK's manager, which can't be had here: ad formats report their
 * events and errors to it, and it hands the events on to the controller's listener.
 */
public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    public void logError(String message, String details, JSONObject data) {
        Log.e("io.display.sdk", message + " " + details + " " + data);
    }

    /** "onAdShown" and "onAdClick" reach the listener as shown and clicked. */
    public void fireEvent(String event, JSONObject data) {
        Sq_2 listener = A_2.b().i();
        String placementId = data.optString("placement");
        if (listener == null) {
            return;
        }
        if ("onAdShown".equals(event)) {
            listener.c(placementId);
        } else if ("onAdClick".equals(event)) {
            listener.h(placementId);
        }
    }

    /** "onRewardedVideoCompleted" reaches the listener with the reward. */
    public void firePlacementEvent(String event, String placementId, Object reward) {
        Sq_2 listener = A_2.b().i();
        if (listener != null && "onRewardedVideoCompleted".equals(event)) {
            io.display.sdk.formats.RewardedVideoAd.RewardInfo info = (io.display.sdk.formats.RewardedVideoAd.RewardInfo) reward;
            listener.a(placementId, new io.display.sdk.A.H.g_2.A_2(info.getName(), info.getAmount()));
        }
    }
}
