/*
 * An interstitial unit for the "mj" network, built on SDK classes reached only by reflection under
 * the names used in createAd. load creates the SDK object once with the application context and
 * the slot id parsed as an int. It then hooks a dynamic-proxy listener and calls the SDK's load.
 * MjListenerHandler turns the SDK callbacks into AdEventListener calls. It sets loadState to 9003
 * on onNoAs and to 9004 on onReceive.
 */
package com.hm.adsbuisiness.ads.interstitial;

import android.content.Context;

import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MjInterstitialAd extends InterstitialAd {
    private String slotId;
    private Object ad;
    private AdEventListener listener;
    private boolean received;

    public MjInterstitialAd(String slotId) {
        this.slotId = slotId;
        received = false;
    }


    @Override
    public String getNetworkName() {
        return "mj";
    }

    @Override
    public String getAdUnitId() {
        return slotId;
    }

    @Override
    public void load() throws AdException {
        super.load();
        try {
            createAd();
            // The SDK load runs on every call, reusing the object that createAd made once.
            ad.getClass().getMethod("load").invoke(ad);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(slotId, getNetworkName(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {

    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    private class MjListenerHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("onNoAs")) {
                loadState = 9003;
                // The SDK passes a boxed Integer code, which goes to onFailed unchanged with an
                // empty description.
                int errCode = (Integer) args[0];
                if (listener != null) {
                    listener.onFailed(MjInterstitialAd.this, errCode, "");
                }
            } else if (method.getName().equals("onReceive")) {
                // State and the received flag are set before notifying, so a listener reading them
                // sees the new values.
                loadState = 9004;
                received = true;
                if (listener != null) {
                    listener.onLoaded(MjInterstitialAd.this);
                }
            } else if (method.getName().equals("onClicked")) {
                if (listener != null) {
                    listener.onClicked(MjInterstitialAd.this);
                }
            } else if ("onClosed".equals(method.getName())) {
                if (listener != null) {
                    listener.onClosed(MjInterstitialAd.this);
                }
            } else if ("onExposure".equals(method.getName())) {
                if (listener != null) {
                    listener.onShown(MjInterstitialAd.this);
                }
            }
            return null;
        }
    }

    private void createAd() throws Exception {
        // A non-numeric slot id makes parseInt throw before the assignment, so ad stays null, load
        // wraps the error as AdException, and the next load tries again.
        if (ad == null) {
            // the slot id is numeric
            ad = Class.forName("com.vje.ra.Km").getConstructor(Context.class, Integer.TYPE)
                    .newInstance(AMApplication.getInstance(), Integer.parseInt(slotId));
            Class mjEventListenerClass = Class.forName("com.vje.lsa.ll.Qbjyd");
            // setListener is declared with an Object parameter, so the proxy passes the reflective
            // type check whichever interface it implements.
            Method method = ad.getClass().getDeclaredMethod("setListener", Object.class);
            InvocationHandler mjListenerHandle = new MjListenerHandler();
            Object cb = Proxy.newProxyInstance(mjEventListenerClass.getClassLoader(), new Class[]{mjEventListenerClass},
                    mjListenerHandle);
            method.invoke(ad, cb);
        }
    }
}
