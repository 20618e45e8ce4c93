/*
 * Wraps one native ad object from the com.duapps.ad classes, created reflectively on the first
 * fill or loadAd and held in duNativeAd until destroy. createDuNativeAd builds that object with
 * the application Context and the numeric placement id, then attaches a proxy listener whose
 * DuEventHandler updates loadState and forwards errors, loads and clicks to the NativeAdListener.
 * The content getters and view registration invoke methods on the stored object, so they need a
 * prior fill or loadAd. Reflective failures surface as AdException carrying placementId and
 * getNetworkName().
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.view.View;

import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class DuNativeAdWrapper extends NativeAd2 {

    /**
     * adChannel and adSubtype are only stored and returned by their getters; they are never passed
     * to the SDK.
     */
    private String adSubtype;
    private String adChannel;
    private String placementId;

    /**
     * placementId must parse as an int, because createDuNativeAd hands it to the SDK constructor
     * as a number.
     */
    public DuNativeAdWrapper(String placementId, String adChannel, String adSubtype) {
        this.placementId = placementId;
        this.adChannel = adChannel;
        this.adSubtype = adSubtype;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public String getAdSubtype() {
        return adSubtype;
    }

    @Override
    public String getTitle() throws AdException {
        try {
            // With no SDK object yet duNativeAd is null and getClass throws, which reaches the
            // caller as AdException.
            Method method = duNativeAd.getClass().getMethod("getTitle");
            return (String) method.invoke(duNativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getIconUrl() throws AdException {
        try {
            Method method = duNativeAd.getClass().getMethod("getIconUrl");
            return ((String) method.invoke(duNativeAd));
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getImageUrl() throws AdException {
        try {
            Method method = duNativeAd.getClass().getMethod("getImageUrl");
            return ((String) method.invoke(duNativeAd));
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getBody() throws AdException {
        try {
            // Body text comes from the SDK's getShortDesc, not a method named getBody.
            Method method = duNativeAd.getClass().getMethod("getShortDesc");
            return ((String) method.invoke(duNativeAd));
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public int getChannelType() throws AdException {
        try {
            Method getChannelTypeMethod = duNativeAd.getClass().getMethod("getAdChannelType");
            // The boxed result is cast to int, so a null return throws and is reported as
            // AdException.
            return (int) getChannelTypeMethod.invoke(duNativeAd);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getCallToAction() throws AdException {
        try {
            Method method = duNativeAd.getClass().getMethod("getCallToAction");
            return (String) method.invoke(duNativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {
        if (duNativeAd != null) {
            try {
                Method method = duNativeAd.getClass().getMethod("destory");
                method.invoke(duNativeAd);
                // Clearing the reference makes the next fill or loadAd build a fresh SDK object
                // and listener; if the SDK call throws, the old reference is kept.
                duNativeAd = null;
            } catch (Exception e) {
                throw new AdException(placementId, getNetworkName(), e.getMessage());
            }
        }
    }

    @Override
    public void fill() throws AdException {
        // fill and loadAd share the lazy creation step and differ only in the SDK method they
        // invoke afterwards.
        super.fill();
        try {
            createDuNativeAd();

            Method method = duNativeAd.getClass().getMethod("fill");
            method.invoke(duNativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void loadAd() throws AdException {
        super.loadAd();
        try {
            createDuNativeAd();

            Method method = duNativeAd.getClass().getMethod("load");
            method.invoke(duNativeAd);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getNetworkName() {
        return "da";
    }


    private Object duNativeAd;

    /**
     * Returns early while duNativeAd is set, so repeated fill or loadAd calls reuse one SDK object
     * and one listener proxy until destroy clears it.
     */
    private void createDuNativeAd() throws Exception {
        if (duNativeAd != null) {
            return;
        }
        Class duNativeAdClass = Class.forName("com.duapps.ad.DuNativeAd");
        Constructor duNativeAdConstructor = duNativeAdClass.getConstructor(Context.class, int.class, int.class);

        // Integer.parseInt throws NumberFormatException for a non-numeric placementId; fill and
        // loadAd catch it and rethrow as AdException.
        duNativeAd = duNativeAdConstructor.newInstance(AMApplication.getInstance(), Integer.parseInt(placementId), 1);
        Class duAdListenerClass = Class.forName("com.duapps.ad.DuAdListener");
        // getDeclaredMethod finds setMobulaAdListener only if it is declared on the runtime class
        // itself, not inherited.
        Method method = duNativeAd.getClass().getDeclaredMethod("setMobulaAdListener", duAdListenerClass);

        Object adListener = Proxy.newProxyInstance(duAdListenerClass.getClassLoader(),
                new Class[]{duAdListenerClass}, new DuEventHandler());

        // The listener is attached inside creation, before fill or load is invoked, so the first
        // callbacks reach DuEventHandler.
        method.invoke(duNativeAd, adListener);
    }

    private class DuEventHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // Callbacks are matched by name; onError, onAdLoaded and onClick are handled, and
            // every other method returns null with no effect.
            if (method.getName().equals("onError")) {
                // load failed
                loadState = 9003;

                // The error object is the second argument; its code and message are read through
                // the AdError class loaded by name.
                Class AdErrorClass = Class.forName("com.duapps.ad.AdError");
                Method getErrorCode = AdErrorClass.getMethod("getErrorCode");
                Method getErrorMessage = AdErrorClass.getMethod("getErrorMessage");

                int errCode = (int) getErrorCode.invoke(args[1]);
                String errMessage = (String) getErrorMessage.invoke(args[1]);

                // loadState is updated even when no listener is set; only the notification is
                // skipped.
                if (listener != null) {
                    listener.onFailed(DuNativeAdWrapper.this, errCode, errMessage);
                }
            } else if (method.getName().equals("onAdLoaded")) {
                // load succeeded
                loadState = 9004;

                if (listener != null) {
                    listener.onLoaded(DuNativeAdWrapper.this);
                }
            } else if (method.getName().equals("onClick")) {
                if (listener != null) {
                    listener.onClicked(DuNativeAdWrapper.this);
                }
            }
            return null;
        }
    }

    /**
     * Written by setListener and read only by DuEventHandler; events arriving while it is null are
     * dropped.
     */
    private NativeAdListener listener;

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerViewForInteraction(View view) throws AdException {
        try {
            // The one-argument SDK overload registers a single view; registerViewsForInteraction
            // picks the overload that also takes a List of clickable views.
            Method method = duNativeAd.getClass().getMethod("registerViewForInteraction",
                    View.class);
            method.invoke(duNativeAd, view);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void registerViewsForInteraction(View view, List<View> list) throws AdException {
        try {
            Method method = duNativeAd.getClass().getMethod("registerViewForInteraction",
                    View.class, List.class);
            method.invoke(duNativeAd, view, list);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public View createAdChoicesView(Context context) throws AdException {
        try {
            Class duAdChoicesViewClazz = Class.forName("com.duapps.ad.DuAdChoicesView");
            Class duNativeClazz = Class.forName("com.duapps.ad.DuNativeAd");
            Constructor constructor = duAdChoicesViewClazz.getConstructor(Context.class,
                    duNativeClazz, boolean.class);

            // The SDK's AdChoices view is built for the stored ad with a fixed true flag and
            // returned as a plain View for the caller to attach.
            return (View) constructor.newInstance(context, duNativeAd, true);

        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

}
