package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdFields;

/**
 * Stand-in of the MoPub SDK, which can't be had here: the native ad request. makeRequest hands a
 * native ad to the listener at once, rendered by the first renderer registered; a blank ad unit
 * id or no renderer fails.
 */
public class urJ {

    private final String adUnitId;
    private final A listener;
    private final List<Vc> renderers = new ArrayList<Vc>();

    public urJ(Context context, String adUnitId, A listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(Vc renderer) {
        renderers.add(renderer);
    }

    /**
     * The listener hears back at once here, but MoPub asks over the network first.
     */
    public void makeRequest() {
        if (!AdFields.isValid(adUnitId)) {
            listener.onNativeFail("INVALID_REQUEST_URL");
        } else if (renderers.isEmpty()) {
            listener.onNativeFail("NATIVE_RENDERER_CONFIGURATION_ERROR");
        } else {
            listener.onNativeLoad(new x(adUnitId, renderers.get(0)));
        }
    }

    public void destroy() {
        renderers.clear();
    }

    public interface A {

        void onNativeLoad(x ad);

        void onNativeFail(Object errorCode);
    }
}
