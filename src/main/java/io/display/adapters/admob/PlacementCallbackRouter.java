/*
 * Lazily created singleton that the adapters install as the SDK's one listener. Each adapter
 * registers its callback under its placement id. Events that carry an id go only to the callback
 * stored under that id and are dropped when there is none. b() and b(String) go to every
 * registered callback. The map keeps one callback per id, so registering an id again replaces the
 * earlier callback.
 */
package io.display.adapters.admob;

import io.display.sdk.A.H.g_2;
import io.display.sdk.Sq_2;

import java.util.HashMap;

/**
 * Single SDK listener that forwards each event to the listener registered for its placement.
 */
public class PlacementCallbackRouter extends Sq_2 {

    /**
     * Null until the first getInstance call creates it; later calls return that same object.
     */
    public static PlacementCallbackRouter instance;
    /**
     * Maps placement id to callback. HashMap accepts a null key, so an adapter whose placementId
     * is null still registers under null.
     */
    private HashMap<String, Sq_2> listeners = new HashMap<>();

    private PlacementCallbackRouter() {}

    public static PlacementCallbackRouter getInstance() {
        if (instance == null) {
            instance = new PlacementCallbackRouter();
        }
        return instance;
    }

    public void registerListener(Sq_2 listener, String placementId) {
        // put replaces any callback already stored for this id.
        listeners.put(placementId, listener);
    }

    public void unregisterListener(String placementId) {
        // Removing an id that is not present does nothing.
        listeners.remove(placementId);
    }

    @Override
    public void a(String placementId, g_2.A_2 rewardInfo) {
        // Reward events are routed by id; with no callback for the id the event is dropped.
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.a(placementId, rewardInfo);
        }
    }

    // Not tied to a placement: every registered listener is notified.
    @Override
    public void b() {
        for (Sq_2 curListener : listeners.values()) {
            // Skips a callback registered as null, which put accepts.
            if (curListener != null) {
                curListener.b();
            }
        }
    }

    // Not tied to a placement: every registered listener is notified.
    @Override
    public void b(String placementId) {
        for (Sq_2 curListener : listeners.values()) {
            // The id is passed on unchanged, and each callback decides what it means; the adapters
            // here treat it as failure of their own request.
            if (curListener != null) {
                curListener.b(placementId);
            }
        }
    }

    @Override
    public void c(String placementId) {
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.c(placementId);
        }
    }

    @Override
    public void d(String placementId) {
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.d(placementId);
        }
    }

    @Override
    public void e(String placementId) {
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.e(placementId);
        }
    }

    @Override
    public void f(String placementId) {
        // Routed like the other id events, though none of the callbacks here overrides f.
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.f(placementId);
        }
    }

    @Override
    public void g(String placementId) {
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.g(placementId);
        }
    }

    @Override
    public void h(String placementId) {
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.h(placementId);
        }
    }

    @Override
    public void i(String placementId) {
        Sq_2 curListener = listeners.get(placementId);
        if (curListener != null) {
            curListener.i(placementId);
        }
    }
}
