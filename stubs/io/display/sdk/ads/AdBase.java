package io.display.sdk.ads;

import android.content.Context;
import android.util.Log;

import io.display.sdk.AdManager;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.SdkException;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Stand-in of the display.io SDK's ad base, which can't be had here: an ad of a placement, made
 * from its ad JSON (data) and extra options. It is loaded once the background tasks it counts
 * have all loaded; beacons and the click address are logged and open nothing, and a click is
 * reported as the placement's click.
 */
public abstract class AdBase {

    protected final String placementId;
    protected final JSONObject data;
    protected final JSONObject rewardJson;
    protected final String adType;
    protected DioGenericActivity activity;
    protected WeakReference<Context> contextRef;
    protected long shownTime;
    protected FallbackListener fallbackListener;
    private int pendingTasks = -1;
    private boolean loaded;
    private boolean failed;

    public AdBase(String placementId, JSONObject data, JSONObject rewardJson) {
        this.placementId = placementId;
        this.data = data;
        this.rewardJson = rewardJson;
        this.adType = data.optString("template");
    }

    public abstract void load() throws SdkException;

    public abstract void show(Context context) throws SdkException;

    public boolean isLoaded() {
        return loaded;
    }

    protected void setBackgroundTaskCount(int count) {
        pendingTasks = count;
        if (count == 0) {
            onLoaded();
        }
    }

    protected void onBackgroundTaskLoaded() {
        if (--pendingTasks == 0 && !failed) {
            onLoaded();
        }
    }

    protected void onLoaded() {
        loaded = true;
    }

    protected void onLoadFailed() {
        failed = true;
        loaded = false;
    }

    protected void fireImpressionBeacon() {
    }

    protected void callBeacon(String url) {
        Log.d("io.display.sdk.ads", "beacon " + url);
    }

    protected JSONObject getEventData() {
        JSONObject event = new JSONObject();
        try {
            event.put("placement", placementId);
        } catch (Exception ignored) {
        }
        return event;
    }

    protected void onClick() {
    }

    protected void openClickUrl(String url) {
        Log.d("io.display.sdk.ads", "click " + url);
        AdManager.getInstance().fireEvent("onAdClick", getEventData());
    }

    public String getOrientation() {
        return "portrait";
    }

    public void destroy() {
        activity = null;
    }

    /** Told when a failed video has nothing to fall back on. */
    public interface FallbackListener {
        void onFallback();
    }
}
