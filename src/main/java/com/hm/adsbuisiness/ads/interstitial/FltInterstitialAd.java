/*
 * Wraps the jp.fluct.fluctsdk FluctInterstitial class through reflection. load creates the SDK
 * object once with the application context and the unit id, and registers a dynamic-proxy
 * Callback. It then at once sets loadState to 9004 and reports onLoaded, without any SDK load
 * call. Later SDK callbacks arrive at FluctCallbackHandler, which maps onError, onTap, onClose and
 * onDisplayDone to the AdEventListener; onError also sets 9003. destroy releases the SDK object so
 * that the next load builds a new one.
 */
package com.hm.adsbuisiness.ads.interstitial;

import android.content.Context;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FltInterstitialAd extends InterstitialAd {
    private String adUnitId;
    private Object fluctInterstitial;
    /**
     * The proxy handler reads this at event time, so a listener set after load still receives
     * later events.
     */
    private AdEventListener listener;

    public FltInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }


    @Override
    public String getNetworkName() {
        return "flt";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void load() throws AdException {
        // Sets 9001 first; the value is overwritten by 9004 below unless createInterstitial
        // throws.
        super.load();
        try {
            // A repeated load skips creation of the existing object but still reports onLoaded
            // again.
            createInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(adUnitId, getNetworkName(), e.getMessage());
        }
        // reported as loaded as soon as the interstitial exists
        loadState = 9004;
        if (listener != null) {
            listener.onLoaded(FltInterstitialAd.this);
        }
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() throws AdException {
        if (fluctInterstitial != null) {
            try {
                fluctInterstitial.getClass().getMethod("destroy").invoke(fluctInterstitial);
                // The field is cleared only after destroy succeeds; if destroy throws, the
                // reference stays and a later destroy tries again.
                fluctInterstitial = null;
            } catch (Exception e) {
                throw new AdException(adUnitId, getNetworkName(), e.getMessage());
            }
        }
    }

    private void createInterstitial() throws Exception {
        if (fluctInterstitial == null) {
            fluctInterstitial = Class.forName("jp.fluct.fluctsdk.FluctInterstitial")
                    .getConstructor(Context.class, String.class)
                    .newInstance(AMApplication.getInstance(), adUnitId);
            // the SDK callback interface is implemented by a dynamic proxy
            Class callbackInterface = Class.forName("jp.fluct.fluctsdk.FluctInterstitial$Callback");
            Method callbackMethod = fluctInterstitial.getClass().getDeclaredMethod("setCallback", callbackInterface);
            InvocationHandler handler = new FluctCallbackHandler();
            Object cb = Proxy.newProxyInstance(callbackInterface.getClassLoader(), new Class[]{callbackInterface}, handler);
            callbackMethod.invoke(fluctInterstitial, cb);
        }
    }

    /**
     * Dispatches on method name alone; any other name falls through to return null.
     */
    private class FluctCallbackHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onError")) {
                // Sets 9003 before notifying, so a listener that inspects the unit sees the failed
                // state.
                loadState = 9003;
                Object errorInfo = args[0];
                // The code passed on is the error type's enum ordinal, so codes follow declaration
                // order; for example, the third constant gives 2.
                Enum type = (Enum) errorInfo.getClass().getMethod("getType").invoke(errorInfo);
                String errorDesc = (String) errorInfo.getClass().getMethod("getDescription").invoke(errorInfo);
                if (listener != null) {
                    listener.onFailed(FltInterstitialAd.this, type.ordinal(), errorDesc);
                }
            } else if (method.getName().equals("onTap")) {
                if (listener != null) {
                    listener.onClicked(FltInterstitialAd.this);
                }
            } else if (method.getName().equals("onClose")) {
                if (listener != null) {
                    listener.onClosed(FltInterstitialAd.this);
                }
            } else if (method.getName().equals("onDisplayDone")) {
                if (listener != null) {
                    listener.onShown(FltInterstitialAd.this);
                }
            }
            return null;
        }
    }
}
