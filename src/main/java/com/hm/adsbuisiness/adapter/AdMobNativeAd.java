/*
 * Wraps one native ad from the Google Mobile Ads SDK behind the NativeAd2 contract and reaches
 * every SDK class by name through reflection. loadAd builds an AdRequest and an AdLoader for the
 * placement and attaches proxy listeners backed by AdMobEventHandler. When the SDK reports a
 * loaded ad, the handler stores it in nativeAd and notifies the NativeAdListener given to
 * setListener. The content getters then read that stored object, so they throw before a load has
 * succeeded. Failures inside the reflective calls are rethrown as AdException carrying placementId
 * and the network name.
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class AdMobNativeAd extends NativeAd2 {

    /**
     * Used as the ad unit id for AdLoader.Builder and included in every AdException this class
     * raises.
     */
    private String placementId;

    public AdMobNativeAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getNetworkName() {
        return "am_new";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getTitle() throws AdException {
        try {
            // Before onUnifiedNativeAdLoaded has stored an ad, nativeAd is null, so getClass
            // throws here and the caller gets an AdException; a null headline likewise fails at
            // toString.
            Method method = nativeAd.getClass().getMethod("getHeadline");
            return ((CharSequence) method.invoke(nativeAd)).toString();
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getIconUrl() throws AdException {
        try {
            Method getIconMethod = nativeAd.getClass().getMethod("getIcon");
            Object icon = getIconMethod.invoke(nativeAd);

            // A missing icon yields null rather than an exception; otherwise the icon's Uri is
            // read reflectively and turned into a string.
            if (icon == null) {
                return null;
            }

            Method getUriMethod = icon.getClass().getMethod("getUri");
            Uri uri = (Uri) getUriMethod.invoke(icon);

            return uri.toString();
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getImageUrl() throws AdException {
        try {
            Method getImagesMethod = nativeAd.getClass().getMethod("getImages");
            List images = (List) getImagesMethod.invoke(nativeAd);

            // Only the first image is used; a null or empty list gives an empty string, whereas
            // getIconUrl gives null when the icon is missing.
            String uri = "";
            if (images != null && images.size() > 0) {
                Object image = images.get(0);
                Method getUriMethod = image.getClass().getMethod("getUri");
                Uri imageUri = (Uri) getUriMethod.invoke(image);
                uri = imageUri.toString();
            }

            return uri;
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public String getBody() throws AdException {
        try {
            Method getBodyMethod = nativeAd.getClass().getMethod("getBody");
            return ((CharSequence) getBodyMethod.invoke(nativeAd)).toString();
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public int getChannelType() throws AdException {
        // No channel type is read from this SDK; 0 is returned for every ad.
        return 0;
    }

    @Override
    public String getCallToAction() throws AdException {
        try {
            Method getCallToAction = nativeAd.getClass().getMethod("getCallToAction");
            return ((CharSequence) getCallToAction.invoke(nativeAd)).toString();
        } catch (Exception e) {
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {
        // Before any load nativeAd is null and destroy does nothing; the reference is kept after
        // the SDK's destroy has run.
        if (nativeAd != null) {
            try {
                Method method = nativeAd.getClass().getMethod("destroy");
                method.invoke(nativeAd);
            } catch (Exception e) {
                throw new AdException(placementId, getNetworkName(), e.getMessage());
            }
        }
    }

    /**
     * Written by setListener and read only by AdMobEventHandler; an event that arrives while it is
     * null is not forwarded.
     */
    private NativeAdListener listener;

    @Override
    public void setListener(NativeAdListener listener) throws AdException {
        this.listener = listener;
    }

    @Override
    public void registerViewForInteraction(View view) throws AdException{
        try {
            // The passed view must expose a public setNativeAd method taking a UnifiedNativeAd; it
            // is looked up on the view's runtime class and handed the stored ad.
            Method method = view.getClass().getMethod("setNativeAd", Class.forName("com.google.android.gms.ads.formats.UnifiedNativeAd"));
            method.invoke(view, nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void registerViewsForInteraction(View view, List<View> list) throws AdException {
        // The extra clickable views are ignored; registration goes through the single ad view.
        registerViewForInteraction(view);
    }

    @Override
    public View createAdChoicesView(Context context) throws AdException {
        // No AdChoices view is built for this network, so callers get null.
        return null;
    }

    private int loadState = 3;
    /**
     * The SDK's loaded native ad, null until the load callback delivers one; every content getter
     * depends on it.
     */
    private Object nativeAd;
    private Object adListener;

    @Override
    public void loadAd() throws AdException {
        // The base class's loadAd runs before any SDK lookup, so it has already happened if a
        // later reflective step throws.
        super.loadAd();
        try {
            // The AdRequest uses default builder settings; it is built first but only consumed by
            // the final loadAd call.
            Class adRequestBuilderClass = Class.forName("com.google.android.gms.ads.AdRequest$Builder");
            Constructor adRequestBuilderConstructor = adRequestBuilderClass.getConstructor();
            Object adRequestBuilder = adRequestBuilderConstructor.newInstance();
            Method adRequestBuilderBuild = adRequestBuilder.getClass().getMethod("build");
            Object adRequest = adRequestBuilderBuild.invoke(adRequestBuilder);

            Class adLoaderBuilderClass = Class.forName("com.google.android.gms.ads.AdLoader$Builder");
            // The loader builder gets the application Context from AMApplication, not an activity,
            // together with placementId.
            Constructor constructor = adLoaderBuilderClass.getConstructor(Context.class, String.class);
            Object adLoaderBuilder = constructor.newInstance(AMApplication.getInstance(), placementId);

            Class nativeAdOptionsBuilder = Class.forName("com.google.android.gms.ads.formats.NativeAdOptions$Builder");
            Constructor nativeAdOptionsBuilderConstructor = nativeAdOptionsBuilder.getConstructor();
            Object nativeAdOptionsBuilderInstance = nativeAdOptionsBuilderConstructor.newInstance();
            Method setImageOrientation = nativeAdOptionsBuilderInstance.getClass().getMethod("setImageOrientation", int.class);
            setImageOrientation.invoke(nativeAdOptionsBuilderInstance, 2);
            Method nativeAdOptionsBuilderBuild = nativeAdOptionsBuilderInstance.getClass().getMethod("build");
            Object nativeAdOptions = nativeAdOptionsBuilderBuild.invoke(nativeAdOptionsBuilderInstance);

            Method withNativeAdOptionsMethod = adLoaderBuilder.getClass().getMethod("withNativeAdOptions", nativeAdOptions.getClass());
            // Each builder call returns the builder, and the result is reassigned so the next
            // lookup runs on the returned object.
            adLoaderBuilder = withNativeAdOptionsMethod.invoke(adLoaderBuilder, nativeAdOptions);

            Class unifiedNativeAdLoadedListenerClass = Class.forName("com.google.android.gms.ads.formats.UnifiedNativeAd$OnUnifiedNativeAdLoadedListener");
            // getDeclaredMethod finds only methods declared directly on the builder's runtime
            // class, not inherited ones.
            Method forUnifiedNativeAd = adLoaderBuilder.getClass().getDeclaredMethod("forUnifiedNativeAd", unifiedNativeAdLoadedListenerClass);
            // Every call on this proxy lands in AdMobEventHandler.invoke, which then acts on
            // onUnifiedNativeAdLoaded.
            Object adMobUnifiedNativeAdLoadedListener = Proxy.newProxyInstance(unifiedNativeAdLoadedListenerClass.getClassLoader(),
                    new Class[] { unifiedNativeAdLoadedListenerClass }, new AdMobEventHandler());
            adLoaderBuilder = forUnifiedNativeAd.invoke(adLoaderBuilder, adMobUnifiedNativeAdLoadedListener);

            // The AdListener carries load failures to the same handler, which marks the failure
            // and tells listener.
            Class adListenerClass = Class.forName("com.google.android.gms.ads.AdListener");
            adListener = Proxy.newProxyInstance(adListenerClass.getClassLoader(), new Class[] { adListenerClass }, new AdMobEventHandler());
            Method adListenerWithAdListener = adLoaderBuilder.getClass().getDeclaredMethod("withAdListener", adListenerClass);
            adLoaderBuilder = adListenerWithAdListener.invoke(adLoaderBuilder, adListener);

            Method adLoaderBuilderBuildMethod = adLoaderBuilder.getClass().getMethod("build");
            Object adLoader = adLoaderBuilderBuildMethod.invoke(adLoaderBuilder);

            Method loadAdMethod = adLoader.getClass().getMethod("loadAd", adRequest.getClass());
            // The request is sent only after both listeners are attached, so no load callback can
            // arrive before the handler is in place.
            loadAdMethod.invoke(adLoader, adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(placementId, getNetworkName(), e.getMessage());
        }
    }

    /**
     * Each proxy gets its own instance of this handler, but both write the outer object's nativeAd
     * and loadState and read its listener, so the two paths share state.
     */
    private class AdMobEventHandler implements InvocationHandler {

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Callbacks are told apart by method name only; any other callback falls through and
            // the proxy returns null.
            if (method.getName().equals("onUnifiedNativeAdLoaded")) {
                // load succeeded
                loadState = 9004;
                // objects[0] is the SDK's native ad; storing it before notifying lets onLoaded
                // read headline, images and other content at once.
                nativeAd = objects[0];

                loadState = 1;
                if (listener != null) {
                    listener.onLoaded(AdMobNativeAd.this);
                }
            } else if (method.getName().equals("onAdFailedToLoad")) {
                loadState = 9003;
                if (listener != null) {
                    // The error code is the first argument, unboxed from Integer; no message is
                    // read, so an empty one is passed.
                    listener.onFailed(AdMobNativeAd.this, (Integer) objects[0], "");
                }
            }

            return null;
        }
    }
}
