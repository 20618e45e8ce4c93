package io.display.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.AdFields;

/**
 * Stand-in of the display.io SDK's controller, which can't be had here (the callers reach it
 * under its shrunk names). Every placement the app names has an ad, a blank one none:
 * initialising with an app id (a(context, appId)) tells the listener b(), then i(id) for each
 * placement that has an ad and hands the native ads to their ready listeners; a blank app id is
 * b(appId). Any placement with an ad also gives a native ad once the SDK is started. Showing (b(context, id)) reports c(id) and opens nothing; what the user does next the
 * SDK reports through the same listener.
 */
public class A_2 {

    private static A_2 instance;

    /** The placements asked for, by id; f() tells whether one has an ad. */
    public final Map<String, Placement> c = new HashMap<String, Placement>() {
        @Override
        public Placement get(Object id) {
            Placement placement = super.get(id);
            if (placement == null) {
                placement = new Placement(AdFields.isValid((String) id));
                put((String) id, placement);
            }
            return placement;
        }
    };

    private final Map<String, ih_2> readyListeners = new HashMap<String, ih_2>();
    private final Map<String, io.display.sdk.A.H.ih_2> nativeAds = new HashMap<String, io.display.sdk.A.H.ih_2>();
    private Sq_2 listener;
    private Context context;
    private boolean initialized;

    public static synchronized A_2 b() {
        if (instance == null) {
            instance = new A_2();
        }
        return instance;
    }

    public Sq_2 i() {
        return listener;
    }

    public void a(Sq_2 listener) {
        this.listener = listener;
    }

    public boolean c() {
        return initialized;
    }

    public Context f() {
        return context;
    }

    /** Asks for the placement's ad as a native ad, which every placement can give here. */
    public void a(String placementId, boolean isNative) {
    }

    public void a(String placementId, ih_2 readyListener) {
        readyListeners.put(placementId, readyListener);
    }

    public io.display.sdk.A.H.ih_2 d(String placementId) {
        if (initialized && c.get(placementId).f() && !nativeAds.containsKey(placementId)) {
            nativeAds.put(placementId, new io.display.sdk.A.H.ih_2(placementId));
        }
        return nativeAds.get(placementId);
    }

    public void a(Context context, String appId) {
        if (!AdFields.isValid(appId)) {
            listener.b(appId);
            return;
        }
        this.context = context;
        initialized = true;
        listener.b();
        for (Map.Entry<String, Placement> placement : new HashMap<String, Placement>(c).entrySet()) {
            if (placement.getValue().f()) {
                listener.i(placement.getKey());
            }
        }
        for (Map.Entry<String, ih_2> ready : readyListeners.entrySet()) {
            if (d(ready.getKey()) != null) {
                ready.getValue().a(d(ready.getKey()));
            }
        }
    }

    public void b(Context context, String placementId) {
        if (c.get(placementId).f()) {
            listener.c(placementId);
        } else {
            listener.f(placementId);
        }
    }

    /** A placement and whether it has an ad. */
    public static class Placement {

        private final boolean hasAd;

        Placement(boolean hasAd) {
            this.hasAd = hasAd;
        }

        public boolean f() {
            return hasAd;
        }
    }
}
