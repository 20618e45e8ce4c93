/*
 * Loads an ad through the static load method of com.etap.EtapLib, using a builder that carries the
 * application Context, placementId and a proxy IAdListener. EtapEventHandler receives every SDK
 * callback, stores the delivered container in adContainer, updates loadState and notifies the
 * listener and the callback. Title, icon and view registration reach the first ad through getAd,
 * so they depend on onAdLoadFinish having run. Image, body and call to action return null and the
 * channel type is fixed at 0.
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.view.View;

import com.hm.adsbuisiness.ads.listener.AdEventCallback;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Adapts the Etap SDK. Content comes from adContainer, which arrives in onAdLoadFinish, and only
 * the first ad in it is used. Events go to the NativeAdListener and, when one is set, the
 * AdEventCallback.
 */
public class EtapNativeAd extends NativeAd2 {

    private String placementId;
    /**
     * Optional second receiver set by setCallback; it gets the raw adContainer on load and show,
     * plus a close event that the NativeAdListener never receives.
     */
    private AdEventCallback callback;
    private NativeAdListener listener;

    public EtapNativeAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getNetworkName() {
        return "bat";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getTitle() throws AdException {
        try {
            // getAd(0) throws AdException if no container has arrived yet or if it holds no ads.
            Object ad = getAd(0);

            Method getNameMethod = ad.getClass().getMethod("getName");
            return (String) getNameMethod.invoke(ad);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getIconUrl() throws AdException {
        try {
            Object ad = getAd(0);

            Method getIconMethod = ad.getClass().getMethod("getIcon");
            return (String) getIconMethod.invoke(ad);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getImageUrl() throws AdException {
        // Image, body and call to action are not read from this SDK; null is returned for each.
        return null;
    }

    @Override
    public String getBody() throws AdException {
        return null;
    }

    @Override
    public int getChannelType() throws AdException {
        return 0;
    }

    @Override
    public String getCallToAction() throws AdException {
        return null;
    }

    @Override
    public void destroy() throws AdException {
    }

    @Override
    public void setListener(NativeAdListener listener) throws AdException {
        this.listener = listener;
    }

    @Override
    public void registerViewForInteraction(View view) throws AdException {
        // A null view is skipped without raising AdException.
        if (view != null) {
            try {
                Class adContainerCLass = adContainer.getClass();
                Object ad = getAd(0);
                // Registration is done on the container, not on the ad: it takes the view and the
                // first ad, with com.etap.Ad as the declared parameter type for the lookup.
                Method registerViewMethod = adContainerCLass.getMethod("registerView", View.class, Class.forName("com.etap.Ad"));
                registerViewMethod.invoke(adContainer, view, ad);
            } catch (Exception e) {
                throw new AdException(placementId, getNetworkName(), e.getMessage());
            }
        }
    }

    @Override
    public void registerViewsForInteraction(View view, List<View> list) throws AdException {

    }

    @Override
    public View createAdChoicesView(Context context) throws AdException {
        return null;
    }

    @Override
    public void loadAd() throws AdException {
        super.loadAd();
        try {
            Class iAdListenerClazz = Class.forName("com.etap.IAdListener");
            // The listener proxy is created first because the builder constructor requires it;
            // each SDK callback then lands in EtapEventHandler.
            Object iAdListenerProxy = Proxy.newProxyInstance(iAdListenerClazz.getClassLoader(), new Class[]{iAdListenerClazz}, new EtapEventHandler());
            Class etapBuilderClazz = Class.forName("com.etap.EtapBuild$Builder");
            Constructor etapBuilderConstructor = etapBuilderClazz.getConstructor(Context.class, String.class, int.class,
                    Class.forName("com.etap.IAdListener"));

            // The builder gets the application Context from AMApplication rather than a
            // caller-supplied Context.
            Object etapBuilderProxy = etapBuilderConstructor.newInstance(AMApplication.getInstance(),
                    placementId, 2, iAdListenerProxy);

            Method buildMethod = etapBuilderProxy.getClass().getMethod("build");
            Object etapBuild = buildMethod.invoke(etapBuilderProxy);

            Class etapLibClazz = Class.forName("com.etap.EtapLib");
            Method loadMethod = etapLibClazz.getMethod("load", Class.forName("com.etap.EtapBuild"));

            // load is static, so it is invoked with a null receiver.
            loadMethod.invoke(null, etapBuild);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    public void setCallback(AdEventCallback callback) {
        this.callback = callback;
    }


    /**
     * Reads the ad list from the container on each call; before onAdLoadFinish adContainer is null
     * and the call fails as AdException.
     */
    private List getAds() throws AdException {
        try {
            Method getAdsMethod = adContainer.getClass().getMethod("getAds");
            return (List) getAdsMethod.invoke(adContainer);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    private Object adContainer;
    private Object getAd(int index) throws AdException {
        try {
            // An empty list, or an index past its end, throws and is rethrown as AdException.
            return getAds().get(index);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    private class EtapEventHandler implements InvocationHandler {

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {

            // Callbacks are told apart by method name; any name not listed falls through and the
            // proxy returns null.
            switch (method.getName()) {
                case "onAdLoadFinish":
                    // The container is stored before anyone is notified, so onLoaded and
                    // onLoadSuccess can read ads from it at once.
                    adContainer = objects[0];
                    loadState = 9004;
                    if (listener != null) {
                        listener.onLoaded(EtapNativeAd.this);
                    }
                    if (callback != null) {
                        callback.onLoadSuccess(adContainer);
                    }
                    break;
                case "onAdError":
                    loadState = 9003;
                    if (listener != null) {
                        // No numeric code is available, so -1 is reported and the first argument
                        // becomes the message via String.valueOf, giving "null" for a null
                        // argument.
                        listener.onFailed(EtapNativeAd.this, -1, String.valueOf(objects[0]));
                    }
                    break;
                case "onAdShowed":
                    if (listener != null) {
                        listener.onShown(EtapNativeAd.this);
                    }
                    if (callback != null) {
                        callback.onShowSuccess(adContainer);
                    }
                    break;
                case "onAdClosed":
                    // Close events go only to the callback, while clicks, handled next, go only to
                    // the listener.
                    if (callback != null) {
                        callback.onClose();
                    }
                    break;
                case "onAdClicked":
                    if (listener != null) {
                        listener.onClicked(EtapNativeAd.this);
                    }
                    break;
            }
            return null;
        }
    }
}
