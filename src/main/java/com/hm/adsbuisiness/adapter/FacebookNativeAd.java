/*
 * Adapts a native ad from the com.facebook.ads classes to the NativeAd2 contract through
 * reflection. The first fill or loadAd creates the SDK NativeAd with the application Context and
 * placementId and attaches a proxy AdListener backed by FacebookEventHandler. That handler maps
 * SDK errors, loads, clicks and impressions to the NativeAdListener and updates loadState. The
 * content getters, view registration and destroy invoke methods on the stored object, so they
 * depend on that creation step. Reflection failures are rethrown as AdException with placementId
 * and the network name.
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.view.View;

import com.hm.adsbuisiness.model.ConfigFields;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class FacebookNativeAd extends NativeAd2 {

    /**
     * Package-private, unlike the other fields; passed to the SDK constructor and to every
     * AdException.
     */
    String placementId;
    private ConfigFields loadListener;

    public FacebookNativeAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setLoadListener(ConfigFields loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public String getTitle() throws AdException {
        try {
            // Before createNativeAd runs nativeAd is null, so getClass throws and the caller gets
            // AdException.
            Method method = nativeAd.getClass().getMethod("getAdTitle");
            return (String) method.invoke(nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getIconUrl() throws AdException {
        try {
            // The icon is an SDK Image object whose URL is read through the Image class loaded by
            // name; a null icon makes invoke throw, which is reported as AdException.
            Object icon = nativeAd.getClass().getMethod("getAdIcon").invoke(nativeAd);
            Class ADNativeAdImageClass = Class.forName("com.facebook.ads.NativeAd$Image");
            Method getUrlMethod = ADNativeAdImageClass.getMethod("getUrl");
            return (String) getUrlMethod.invoke(icon);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getImageUrl() throws AdException {
        try {
            // The cover image goes through the same Image lookup as the icon, with the same
            // failure on a null image.
            Object coverImg = nativeAd.getClass().getMethod("getAdCoverImage").invoke(nativeAd);
            Class ADNativeAdImageClass = Class.forName("com.facebook.ads.NativeAd$Image");
            Method getUrlMethod = ADNativeAdImageClass.getMethod("getUrl");
            return (String) getUrlMethod.invoke(coverImg);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getBody() throws AdException {
        try {
            Method method = nativeAd.getClass().getMethod("getAdBody");
            return (String) method.invoke(nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public int getChannelType() {
        // This adapter reports -1, where the other adapters in this package return 0 or the SDK's
        // own value.
        return -1;
    }

    @Override
    public String getCallToAction() throws AdException {
        try {
            Method method = nativeAd.getClass().getMethod("getAdCallToAction");
            return (String) method.invoke(nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {
        try {
            // There is no null check here, so calling destroy before creation fails with
            // AdException instead of doing nothing.
            Method method = nativeAd.getClass().getMethod("destroy");
            method.invoke(nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    private NativeAdListener listener;

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerViewForInteraction(View view) throws AdException {
        try {
            // The single-view overload registers the whole view; registerViewsForInteraction uses
            // the overload with a List of clickable views.
            Method method = nativeAd.getClass().getMethod("registerViewForInteraction", View.class);
            method.invoke(nativeAd, view);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void registerViewsForInteraction(View view, List<View> list) throws AdException {
        try {
            Method method = nativeAd.getClass().getMethod("registerViewForInteraction", View.class, List.class);
            method.invoke(nativeAd, view, list);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public View createAdChoicesView(Context context) throws AdException {
        try {
            Class FbAdChoicesViewClass = Class.forName("com.facebook.ads.AdChoicesView");
            Class FbNativeViewClass = Class.forName("com.facebook.ads.NativeAd");
            Constructor constructor = FbAdChoicesViewClass.getConstructor(Context.class, FbNativeViewClass);
            // The AdChoices view is constructed for the stored ad, so it needs a prior fill or
            // loadAd.
            return  (View) constructor.newInstance(context, nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void fill() throws AdException {
        // fill and loadAd share the lazy creation path and differ only in the SDK method invoked
        // afterwards.
        super.fill();

        try {
            createNativeAd();
            Method method = nativeAd.getClass().getMethod("fill");
            method.invoke(nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void loadAd() throws AdException {
        super.loadAd();

        try {
            createNativeAd();
            Method method = nativeAd.getClass().getMethod("loadAd");
            method.invoke(nativeAd);
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getNetworkName() {
        return "fb";
    }

    private Object nativeAd;

    /**
     * Creates the SDK object and its listener once; later calls return early while nativeAd is
     * non-null.
     */
    private void createNativeAd() throws Exception {
        if (nativeAd != null) {
            return;
        }
        Class FbNativeClass = Class.forName("com.facebook.ads.NativeAd");
        Constructor constructor = FbNativeClass.getConstructor(Context.class, String.class);
        nativeAd = constructor.newInstance(AMApplication.getInstance(), placementId);
        Class AdListenerClass = Class.forName("com.facebook.ads.AdListener");
        // The listener setter is looked up with getDeclaredMethod, so it must be declared on the
        // runtime class itself.
        Method method = nativeAd.getClass().getDeclaredMethod("setAdListener", AdListenerClass);

        Object adListener = Proxy.newProxyInstance(
                AdListenerClass.getClassLoader(), new Class[]{
                        AdListenerClass
                }, new FacebookEventHandler());
        // The listener is attached before fill or loadAd is invoked, so the first callbacks reach
        // FacebookEventHandler.
        method.invoke(nativeAd, adListener);
    }

    private class FacebookEventHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only the four names below are handled; other callbacks fall through and the proxy
            // returns null.
            switch (method.getName()) {
                case "onError":
                    // load failed
                    loadState = 9003;
                    // Error details are read only when a listener exists, while loadState is
                    // updated either way; the AdError arrives as the second argument.
                    if (listener != null) {
                        Class AdErrorClass = Class.forName("com.facebook.ads.AdError");
                        Method getErrorCode = AdErrorClass.getMethod("getErrorCode");
                        Method getErrorMessage = AdErrorClass.getMethod("getErrorMessage");

                        int errCode = (int) getErrorCode.invoke(args[1]);
                        String errMessage = (String) getErrorMessage.invoke(args[1]);

                        listener.onFailed(FacebookNativeAd.this, errCode, errMessage);
                    }
                    break;
                case "onAdLoaded":
                    // load succeeded
                    loadState = 9004;
                    if (listener != null) {
                        listener.onLoaded(FacebookNativeAd.this);
                    }
                    break;
                case "onAdClicked":
                    if (listener != null) {
                        listener.onClicked(FacebookNativeAd.this);
                    }
                    break;
                // The SDK's impression logging is what reports the ad as shown to the listener.
                case "onLoggingImpression":
                    if (listener != null) {
                        listener.onShown(FacebookNativeAd.this);
                    }
                    break;
            }
            return null;
        }
    }
}
