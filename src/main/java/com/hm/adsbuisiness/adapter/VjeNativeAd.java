/*
 * Wraps a native ad from an SDK reached by reflection, whose ad object provides its own fill,
 * load, getters and view registration. initAd builds the SDK ad once from the numeric slot id and
 * installs an EventHandler proxy as its listener. Both fill and loadAd go through initAd, so
 * either one can come first. The getters and register calls forward directly to the ad object and
 * need initAd to have run; otherwise the null ad surfaces as AdException. EventHandler maps the
 * SDK's error, load, click and install callbacks onto the NativeAdListener and sets loadState for
 * the first two.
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

public class VjeNativeAd extends NativeAd2 {

	private String slotId;

	/**
	 * Created by initAd and cleared by destroy; a later fill or loadAd creates it again.
	 */
	private Object ad;
	private NativeAdListener listener;

	public VjeNativeAd(String slotId) {
		this.slotId = slotId;
	}

	@Override
	public String getPlacementId() {
		return this.slotId;
	}

	@Override
	public void fill() throws AdException {
		super.fill();
		try {
			// Creates the ad on first use, so fill works without a prior loadAd.
			initAd();
			Method fillMethod = ad.getClass().getMethod("fill");
			fillMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public void loadAd() throws AdException {
		super.loadAd();
		try {
			initAd();
			Method loadMethod = ad.getClass().getMethod("load");
			loadMethod.invoke(ad);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getTitle() throws AdException {
		// Before initAd has run, ad is null, so getClass throws inside the try and the caller
		// receives AdException.
		try {
			Method getTitleMethod = ad.getClass().getMethod("getTitle");
			return (String) getTitleMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getIconUrl() throws AdException {
		try {
			Method getIconUrlMethod = ad.getClass().getMethod("getIconUrl");
			return (String) getIconUrlMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getImageUrl() throws AdException {
		try {
			Method getIconUrlMethod = ad.getClass().getMethod("getImageUrl");
			return (String) getIconUrlMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getBody() throws AdException {
		try {
			Method getShortDescMethod = ad.getClass().getMethod("getShortDesc");
			return (String) getShortDescMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getNetworkName() {
		return "mj";
	}

	@Override
	public int getChannelType() throws AdException {
		try {
			Method getChannelTypeMethod = ad.getClass().getMethod("getChannelType");
			// The reflective result is unboxed from Integer; a null return would throw and come
			// back as AdException.
			return (Integer) getChannelTypeMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public void registerViewForInteraction(View view) throws AdException {
		try {
			Method registerViewForInteractionMethod = ad.getClass().getMethod("registerViewForInteraction", View.class);
			registerViewForInteractionMethod.invoke(ad, view);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public void registerViewsForInteraction(View containerView, List<View> clickableViews) throws AdException {
		try {
			// Same SDK method name as the single-view call, told apart by the extra List
			// parameter.
			Method registerViewsForInteractionMethod = ad.getClass().getMethod("registerViewForInteraction", View.class,
					List.class);
			registerViewsForInteractionMethod.invoke(ad, containerView, clickableViews);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public void destroy() throws AdException {
		if (ad != null) {
			try {
				// The SDK method is looked up by the name destory; on failure ad stays set and
				// AdException is thrown.
				Method destoryMethod = ad.getClass().getMethod("destory");
				destoryMethod.invoke(ad);
				ad = null;
			} catch (Exception e) {
				throw new AdException(slotId, getNetworkName(), e.getMessage());
			}
		}
	}

	@Override
	public String getCallToAction() throws AdException {
		try {
			Method getCallToActionMethod = ad.getClass().getMethod("getCallToAction");
			return (String) getCallToActionMethod.invoke(ad);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	private void initAd() throws Exception {
		if (this.ad == null) {
			Class<?> cls = Class.forName("com.vje.ra.Oj");
			Constructor<?> constructor = cls.getConstructor(Context.class, int.class);
			// slotId must parse as an int, e.g. "1024" gives 1024; a value like "abc" throws
			// NumberFormatException, which fill and loadAd rethrow as AdException.
			this.ad = constructor.newInstance(AMApplication.getInstance(), Integer.parseInt(slotId));
			Class<?> EventListener = Class.forName("com.vje.lsa.ll.Meh");
			// setListener is looked up with an Object parameter, so the proxy is passed as a plain
			// object.
			Method setListenerMethod = ad.getClass().getMethod("setListener", Object.class);
			Object adListener = Proxy.newProxyInstance(EventListener.getClassLoader(), new Class[] { EventListener },
					new EventHandler());
			setListenerMethod.invoke(ad, adListener);
		}
	}

	@Override
	public View createAdChoicesView(Context context) throws AdException {
		try {
			Method getAdSourceViewMethod = ad.getClass().getMethod("getAdSourceView", Context.class);
			return (View) getAdSourceViewMethod.invoke(ad, context);
		} catch (Exception e) {
			throw new AdException(slotId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}

	private class EventHandler implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("onError")) {
				loadState = 9003;
				if (listener != null) {
					// args[0] is the SDK's integer error code, passed on with an empty message.
					listener.onFailed(VjeNativeAd.this, (Integer) args[0], "");
				}
			} else if (method.getName().equals("onLoaded")) {
				loadState = 9004;
				if (listener != null) {
					listener.onLoaded(VjeNativeAd.this);
				}
			} else if (method.getName().equals("onClick")) {
				if (listener != null) {
					listener.onClicked(VjeNativeAd.this);
				}
			} else if (method.getName().equals("onInstall")) {
				if (listener != null) {
					// onInstall is reported to the listener as onCached, with args[0] cast to
					// String.
					listener.onCached(VjeNativeAd.this, (String) args[0]);
				}
			}
			return null;
		}
	}
}
