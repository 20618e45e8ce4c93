/*
 * Wraps a native ad from an SDK that is reached only by reflection on class and method names. The
 * constructor creates the SDK API object and installs a dynamic proxy (LoadHandler) as its ad
 * listener. loadAd then asks the API for one ad, and LoadHandler stores the first delivered ad,
 * sets loadState and notifies the NativeAdListener. The content getters, the privacy icon and the
 * click and impression reports all call methods on that stored ad or on the API, so they depend on
 * a successful load. Reflection failures in the getters, construction and loading are rethrown as
 * AdException tagged with the placement id and network name.
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.hm.adsbuisiness.AdResources;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class AppnextNativeAd extends NativeAd2 {

	private String placementId;
	/**
	 * SDK API object created in the constructor; every load, click, privacy and impression call is
	 * made on it.
	 */
	private Object api;
	/**
	 * Ad picked by LoadHandler from the last successful load; null until then, and left unchanged
	 * when a load returns an empty list.
	 */
	private Object appnextAd;
	private NativeAdListener listener;
	private Context context;
	private OnClickListener privacyListener;
	/**
	 * Rebuilt on every register call, so the most recent registration replaces the earlier
	 * listener.
	 */
	private OnClickListener clickListener;

	public AppnextNativeAd(Context context, String placementId) throws AdException {
		super();
		this.placementId = placementId;
		this.context = context;
		try {
			Class<?> cls = Class.forName("com.appnext.appnextsdk.API.AppnextAPI");
			Constructor<?> constructor = cls.getConstructor(Context.class, String.class);
			// The SDK object is built with the application instance from AMApplication, not with
			// the context argument.
			this.api = constructor.newInstance(AMApplication.getInstance(), placementId);
			Method setAdListenerMethod;
			Class<?> listenerCls = Class.forName("com.appnext.appnextsdk.API.AppnextAPI$AppnextAdListener");
			setAdListenerMethod = cls.getDeclaredMethod("setAdListener", listenerCls);
			// The proxy implements the SDK listener interface at runtime; every callback on it is
			// routed to LoadHandler.invoke, which picks the case by method name.
			Object loadListener = Proxy.newProxyInstance(listenerCls.getClassLoader(), new Class[] { listenerCls },
					new LoadHandler());
			setAdListenerMethod.invoke(this.api, loadListener);
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup or invocation failure, including a missing SDK class, makes construction
			// fail with AdException.
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	@Override
	public String getTitle() throws AdException {
		// Before a load, appnextAd is null, so getClass throws NullPointerException inside the try
		// and the caller receives AdException instead.
		try {
			Method method = appnextAd.getClass().getMethod("getAdTitle");
			return (String) method.invoke(appnextAd);
		} catch (Exception e) {
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public View createAdChoicesView(Context context) {
		// The listener reads api and appnextAd when the icon is tapped, so it reports whichever ad
		// is loaded at that moment; errors are only printed.
		privacyListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					Method method = api.getClass().getMethod("privacyClicked",
							Class.forName("com.appnext.appnextsdk.API.AppnextAd"));
					method.invoke(api, appnextAd);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		ImageView privacyIcon = new ImageView(context);
		privacyIcon.setOnClickListener(privacyListener);
		privacyIcon.setImageResource(AdResources.Drawables.dark_privacy_icon);
		// Pads the icon by 3 dp, converted to pixels for the given context.
		int offset = DensityUtil.dpToPx(context, 3.0F);
		privacyIcon.setPadding(offset, offset, offset, offset);
		return privacyIcon;
	}

	@Override
	public String getIconUrl() throws AdException {
		try {
			Method getImageUrlMethod = appnextAd.getClass().getMethod("getImageURL");
			return (String) getImageUrlMethod.invoke(appnextAd);
		} catch (Exception e) {
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getImageUrl() throws AdException {
		try {
			Method getImageUrlMethod = appnextAd.getClass().getMethod("getImageURLWide");
			return (String) getImageUrlMethod.invoke(appnextAd);
		} catch (Exception e) {
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getBody() throws AdException {
		try {
			Method getAdDescriptionMethod = appnextAd.getClass().getMethod("getAdDescription");
			return (String) getAdDescriptionMethod.invoke(appnextAd);
		} catch (Exception e) {
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public int getChannelType() throws AdException {
		// Always 0 for this network.
		return 0;
	}

	@Override
	public String getCallToAction() throws AdException {
		try {
			Method getButtonTextMethod = appnextAd.getClass().getMethod("getButtonText");
			return (String) getButtonTextMethod.invoke(appnextAd);
		} catch (Exception e) {
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public void destroy() throws AdException {

	}

	@Override
	public void setListener(NativeAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void registerViewForInteraction(View view) throws AdException {
		// A null view makes the call a no-op: no impression is reported and no click listener is
		// bound.
		if (view != null) {
			clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Method method = api.getClass().getMethod("adClicked",
								Class.forName("com.appnext.appnextsdk.API.AppnextAd"));
						method.invoke(api, appnextAd);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// The impression is reported as soon as the view is registered, and any failure here
			// is swallowed without logging.
			try {
				Method method = api.getClass().getMethod("adImpression",
						Class.forName("com.appnext.appnextsdk.API.AppnextAd"));
				method.invoke(api, appnextAd);
			} catch (Exception e) {
			}
			bindClickListener(view);
		}
	}

	private void bindClickListener(View view) {
		view.setOnClickListener(clickListener);
	}

	@Override
	public void registerViewsForInteraction(View mainView, List<View> clickableViews) throws AdException {
		// Only the clickableViews receive the click listener; mainView just gates the call, and a
		// null list still reports the impression.
		if (mainView != null) {
			clickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Method method = api.getClass().getMethod("adClicked",
								Class.forName("com.appnext.appnextsdk.API.AppnextAd"));
						method.invoke(api, appnextAd);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			try {
				Method method = api.getClass().getMethod("adImpression",
						Class.forName("com.appnext.appnextsdk.API.AppnextAd"));
				method.invoke(api, appnextAd);
			} catch (Exception e) {
			}
			if (clickableViews != null) {
				for (View view : clickableViews) {
					bindClickListener(view);
				}
			}
		}
	}

	@Override
	public void fill() throws AdException {
		// Always throws; this ad is loaded through loadAd only.
		throw new AdException(placementId, getNetworkName(), "this ad didn't hold the \"fill\" method");
	}

	@Override
	public void loadAd() throws AdException {
		super.loadAd();
		try {
			// Builds a request for one ad (setCount(1)) and passes it to loadAds; the result
			// arrives later through LoadHandler, not as a return value.
			Class<?> bidReqAdClass = Class.forName("com.appnext.appnextsdk.API.AppnextAdRequest");
			Constructor<?> constructReqAd = bidReqAdClass.getConstructor();
			Object bidReqAdObj = constructReqAd.newInstance();
			Method setCountMethod = bidReqAdObj.getClass().getMethod("setCount", int.class);
			setCountMethod.invoke(bidReqAdObj, 1);
			// getMethod matches parameter types exactly, so loadAds is looked up with the request
			// object's runtime class.
			Method loadAdsMethod = api.getClass().getMethod("loadAds", new Class<?>[] { bidReqAdObj.getClass() });
			loadAdsMethod.invoke(api, bidReqAdObj);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AdException(placementId, getNetworkName(), e.getMessage());
		}
	}

	@Override
	public String getNetworkName() {
		return "an";
	}

	/**
	 * Handles only onError and onAdsLoaded; any other listener method falls through and returns
	 * null.
	 */
	private class LoadHandler implements InvocationHandler {
		@Override
		public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
			if (method.getName().equals("onError")) {
				loadState = 9003;
				if (listener != null) {
					// args[0] is cast to String and used as the failure message, with -1 as the
					// error code.
					listener.onFailed(AppnextNativeAd.this, -1, (String) args[0]);
				}
			} else if (method.getName().equals("onAdsLoaded")) {
				loadState = 9004;
				@SuppressWarnings("unchecked")
				List<Object> ads = (List<Object>) args[0];
				// Only the first ad is kept, e.g. a list of three ads keeps index 0; an empty list
				// still sets 9004 and calls onLoaded.
				if (ads.size() > 0) {
					appnextAd = ads.get(0);
				}
				if (listener != null) {
					listener.onLoaded(AppnextNativeAd.this);
				}
			}
			return null;
		}
	}
}
