/*
 * An interstitial unit for the "mp" network, driven through reflection on SDK classes. load builds
 * the SDK object once and applies keywords and user data keywords when they are non-empty. It then
 * installs a dynamic-proxy listener and calls the SDK's load. show and destroy act on that same
 * object. MopubListener relays the failed, loaded, clicked, dismissed and shown callbacks to the
 * AdEventListener and records 9003 or 9004 in loadState. destroy clears the reference, so the next
 * load starts a fresh SDK object.
 */
package com.hm.adsbuisiness.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MpInterstitialAd extends InterstitialAd {
    private String adUnitId;
    private Object mopubInterstitial;
    /**
     * These are read only while the SDK object is being created, so they affect only the next
     * object built; null or empty values are skipped through TextUtils.isEmpty.
     */
    private String keywords;
    private String userDataKeywords;
    private AdEventListener listener;

    public MpInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }


    @Override
    public String getNetworkName() {
        return "mp";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void load() throws AdException {
        super.load();
        try {
            // Passing null selects the application-context branch of createInterstitial.
            createInterstitial((Activity) null);
            mopubInterstitial.getClass().getMethod("load").invoke(mopubInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(adUnitId, getNetworkName(), e.getMessage());
        }
    }

    /**
     * Before any load the field is null, so getClass throws NullPointerException, which is caught
     * and rethrown as AdException.
     */
    public void show() throws AdException {
        try {
            mopubInterstitial.getClass().getMethod("show").invoke(mopubInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(adUnitId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {
        if (mopubInterstitial != null) {
            try {
                mopubInterstitial.getClass().getMethod("destroy").invoke(mopubInterstitial);
                // Nulling only after a successful destroy lets a failed destroy be retried and
                // makes the next load build a new object.
                mopubInterstitial = null;
            } catch (Exception e) {
                throw new AdException(adUnitId, getNetworkName(), e.getMessage());
            }
        }
    }

    private void createInterstitial(Activity activity) throws Exception {
        if (mopubInterstitial == null) {
            // without an activity the application context is used
            Constructor mpInterstitialConstructor =
                    Class.forName("com.mopub.mobileads.mS")
                            .getConstructor(Context.class, String.class);
            if (activity == null) {
                mopubInterstitial = mpInterstitialConstructor
                        .newInstance(AMApplication.getInstance(), adUnitId);
            } else {
                mopubInterstitial = mpInterstitialConstructor
                        .newInstance(activity, adUnitId);
            }
            if (!TextUtils.isEmpty(keywords)) {
                mopubInterstitial.getClass().getDeclaredMethod("setKeywords", String.class).invoke(mopubInterstitial, keywords);
            }
            if (!TextUtils.isEmpty(userDataKeywords)) {
                mopubInterstitial.getClass().getDeclaredMethod("setUserDataKeywords", String.class).invoke(mopubInterstitial, userDataKeywords);
            }
            // the SDK listener interface is implemented by a dynamic proxy
            Class interstitialAdListenerClass = Class.forName("com.mopub.mobileads.mS$A");
            // getDeclaredMethod requires setInterstitialAdListener to be declared on the SDK class
            // itself, not inherited.
            Method m = mopubInterstitial.getClass().getDeclaredMethod("setInterstitialAdListener", interstitialAdListenerClass);
            InvocationHandler handler = new MopubListener();
            Object cb = Proxy.newProxyInstance(interstitialAdListenerClass.getClassLoader(), new Class[]{interstitialAdListenerClass}, handler);
            m.invoke(mopubInterstitial, cb);
        }
    }


    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches on method name alone; unmatched names fall through to return null.
     */
    private class MopubListener implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onInterstitialFailed")) {
                loadState = 9003;
                // The second callback argument becomes the description through toString, and the
                // code passed on is always -1.
                String error = args[1].toString();

                if (listener != null) {
                    listener.onFailed(MpInterstitialAd.this, -1, error);
                }
            } else if (method.getName().equals("onInterstitialLoaded")) {
                loadState = 9004;

                if (listener != null) {
                    listener.onLoaded(MpInterstitialAd.this);
                }
            } else if (method.getName().equals("onInterstitialClicked")) {
                if (listener != null) {
                    listener.onClicked(MpInterstitialAd.this);
                }
            } else if (method.getName().equals("onInterstitialDismissed")) {
                if (listener != null) {
                    listener.onClosed(MpInterstitialAd.this);
                }
            } else if (method.getName().equals("onInterstitialShown")) {
                if (listener != null) {
                    listener.onShown(MpInterstitialAd.this);
                }
            }
            return null;
        }
    }
}
