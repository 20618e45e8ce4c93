/*
 * Wraps a native ad from an SDK reached entirely by reflection, where the SDK's renderers draw the
 * ad rather than the caller reading it field by field. loadAd creates the SDK request object once
 * (initNativeAd) with a LoadHandler proxy as its listener. It then registers an optional secondary
 * renderer and a primary renderer, whose view binders map SDK fields onto AdResources ids, and
 * makes the request. On success LoadHandler keeps the returned ad in loadedAd and attaches an
 * ImpressionClickHandler proxy that forwards impressions and clicks to the NativeAdListener.
 * createAdView and registerViewForInteraction work on loadedAd, so they follow a successful load;
 * the text and URL getters always throw.
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hm.adsbuisiness.AdResources;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class MopubNativeAd extends NativeAd2 {

	/**
	 * SDK request object; created lazily by initNativeAd, reused by every later loadAd, and
	 * cleared by destroy.
	 */
	private Object nativeAd;
	/**
	 * Ad delivered to onNativeLoad; used to create and bind views, and cleared by destroy.
	 */
	private Object loadedAd;
	private NativeAdListener listener;
	/**
	 * Layout resource for the primary renderer; -1 is the unset value, and the field is read at
	 * each loadAd.
	 */
	private int layoutId = -1;
	/**
	 * Layout resource for the secondary renderer; while it stays -1, loadAd registers no secondary
	 * renderer.
	 */
	private int secondaryLayoutId = -1;
	private String placementId;

	public MopubNativeAd(final String placementId) {
		super();
		this.placementId = placementId;
	}

	@Override
	public String getNetworkName() {
		return "mp";
	}

	@Override
	public String getPlacementId() {
		return this.placementId;
	}

	/**
	 * Takes effect at the next loadAd, where the renderers are built from the layout ids.
	 */
	public void setLayoutId(final int layoutId) {
		this.layoutId = layoutId;
	}

	public void setSecondaryLayoutId(final int layoutId) {
		this.secondaryLayoutId = layoutId;
	}

	/**
	 * Content is drawn through the SDK renderer, so this getter and the other field getters below
	 * always throw.
	 */
	@Override
	public String getTitle() throws AdException {
		throw new AdException(placementId, getNetworkName(), "mopub native don't support getTitle()");
	}

	@Override
	public String getIconUrl() throws AdException {
		throw new AdException(placementId, getNetworkName(), "mopub native don't support getIconUrl()");
	}

	@Override
	public String getImageUrl() throws AdException {
		throw new AdException(placementId, getNetworkName(), "mopub native don't support getImageUrl()");
	}

	@Override
	public String getBody() throws AdException {
		throw new AdException(placementId, getNetworkName(), "mopub native don't support getDesc()");
	}

	@Override
	public int getChannelType() throws AdException {
		return 0;
	}

	@Override
	public String getCallToAction() throws AdException {
		throw new AdException(placementId, getNetworkName(), "mopub native don't support getCallToAction()");
	}

	@Override
	public void destroy() throws AdException {
		// Each object is destroyed and nulled separately; if its reflective call fails, the field
		// keeps its value and the error is only printed.
		if (nativeAd != null) {
			try {
				Method destroyMethod = nativeAd.getClass().getMethod("destroy", new Class<?>[] {});
				destroyMethod.invoke(nativeAd, new Object[] {});
				nativeAd = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (loadedAd != null) {
			try {
				Method destroyMethod = loadedAd.getClass().getMethod("destroy", new Class<?>[] {});
				destroyMethod.invoke(loadedAd, new Object[] {});
				loadedAd = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Setup errors are printed and reported to the listener as a failed load, not thrown.
	 */
	@Override
	public void loadAd() throws AdException {
		super.loadAd();
		try {
			// Runs first because the renderer registration below calls methods on nativeAd.
			initNativeAd();
			Method makeMethod = null;
			// The optional secondary renderer is registered before the primary one; it binds icon,
			// title, text, privacy icon, call to action and a media layout, but no main image.
			if (secondaryLayoutId != -1) {
				Class<?> renderBuilder = Class.forName("com.mopub.nativeads.Br7$A");
				Constructor<?> constructor = renderBuilder.getConstructor(int.class);
				Object binderBuilder = constructor.newInstance(secondaryLayoutId);

				makeMethod = renderBuilder.getMethod("iconImageId", int.class);
				// Each builder call maps one SDK field to a view id in the layout; the return
				// values are ignored, and build is later called on the same binderBuilder object.
				makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_install_icon);

				makeMethod = renderBuilder.getMethod("titleId", int.class);
				makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_title);

				makeMethod = renderBuilder.getMethod("textId", int.class);
				makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_desc);

				makeMethod = renderBuilder.getMethod("privacyInformationIconImageId", int.class);
				makeMethod.invoke(binderBuilder, AdResources.Ids.hm_corner_ad_img);

				makeMethod = renderBuilder.getMethod("callToActionId", int.class);
				makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_install_dl);
				makeMethod = renderBuilder.getMethod("mediaLayoutId", int.class);
				makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_media_layout);
				makeMethod = renderBuilder.getMethod("build", new Class[] {});
				// build produces the object that the view binder constructor below receives.
				Object renderBuilderObj = makeMethod.invoke(binderBuilder, new Object[] {});

				Class<?> staticNativeViewBinder = Class.forName("com.mopub.nativeads.nSH");
				Constructor<?> constructorBinder = staticNativeViewBinder.getConstructor(Class
						.forName("com.mopub.nativeads.Br7"));
				Object viewBinderObj = constructorBinder.newInstance(renderBuilderObj);

				Class<?> mopubAdRenderClass = Class.forName("com.mopub.nativeads.Vc");
				Method registerAdRenderer = nativeAd.getClass().getMethod("registerAdRenderer", mopubAdRenderClass);
				registerAdRenderer.invoke(nativeAd, viewBinderObj);
			}

			// The primary renderer is always registered, with layoutId as set (possibly still -1),
			// and binds a main image instead of a media layout.
			Class<?> renderBuilder = Class.forName("com.mopub.nativeads.nNX$A");
			Constructor<?> constructor = renderBuilder.getConstructor(int.class);
			Object binderBuilder = constructor.newInstance(layoutId);

			makeMethod = renderBuilder.getMethod("mainImageId", int.class);
			makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_install_image);

			makeMethod = renderBuilder.getMethod("iconImageId", int.class);
			makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_install_icon);

			makeMethod = renderBuilder.getMethod("titleId", int.class);
			makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_title);

			makeMethod = renderBuilder.getMethod("textId", int.class);
			makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_desc);

			makeMethod = renderBuilder.getMethod("callToActionId", int.class);
			makeMethod.invoke(binderBuilder, AdResources.Ids.hm_ad_install_dl);

			makeMethod = renderBuilder.getMethod("privacyInformationIconImageId", int.class);
			makeMethod.invoke(binderBuilder, AdResources.Ids.hm_corner_ad_img);

			makeMethod = renderBuilder.getMethod("build", new Class[] {});
			Object renderBuilderObj = makeMethod.invoke(binderBuilder, new Object[] {});

			Class<?> staticNativeViewBinder = Class.forName("com.mopub.nativeads.U");
			Constructor<?> constructorBinder = staticNativeViewBinder.getConstructor(Class
					.forName("com.mopub.nativeads.nNX"));
			Object viewBinderObj = constructorBinder.newInstance(renderBuilderObj);

			Class<?> mopubAdRenderClass = Class.forName("com.mopub.nativeads.Vc");
			Method registerAdRenderer = nativeAd.getClass().getMethod("registerAdRenderer", mopubAdRenderClass);
			registerAdRenderer.invoke(nativeAd, viewBinderObj);

			// makeRequest starts the load; the outcome comes back later through LoadHandler.
			Method method = nativeAd.getClass().getMethod("makeRequest", new Class<?>[] {});
			method.invoke(nativeAd, new Object[] {});
		} catch (Exception e) {
			e.printStackTrace();
			loadState = 9003;
			if (listener != null) {
				// String.valueOf turns a null message into the text "null", so the listener always
				// receives a string.
				listener.onFailed(MopubNativeAd.this, -1, String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public void setListener(final NativeAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null when nothing has loaded or when the reflective call fails; the view is created
	 * with the application instance and a null parent.
	 */
	public View createAdView() {
		View v = null;
		if (loadedAd == null)
			return v;
		try {
			Method method = loadedAd.getClass().getMethod("createAdView", new Class<?>[] { Context.class,
					ViewGroup.class });
			v = (View) method.invoke(loadedAd,
					new Object[] { AMApplication.getInstance(), null });
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void registerViewForInteraction(final View view) throws AdException {
		try {
			// A new binder helper is constructed on every call and binds loadedAd to the given
			// view; failures are printed rather than thrown.
			Class<?> viewBinder = Class.forName("com.mopub.nativeads.gs");
			Constructor<?> constructor = viewBinder.getConstructor(Context.class);
			Object o = constructor.newInstance(AMApplication.getInstance());
			Class<?> mopubNativeAdClass = Class.forName("com.mopub.nativeads.x");
			Method method = o.getClass().getMethod("bindAdView", mopubNativeAdClass, View.class);
			method.invoke(o, loadedAd, view);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerViewsForInteraction(View containerView, List<View> clickableViews) throws AdException {
		// Always throws; only the single-view registration is available here.
		throw new AdException(placementId, getNetworkName(),
				"mopub native don't support registerViewForInteraction(View,List<View)");
	}

	@Override
	public View createAdChoicesView(final Context context) throws AdException {
		// Returns no separate view; the privacy icon is bound inside the renderer layouts through
		// privacyInformationIconImageId.
		return null;
	}

	private void initNativeAd() throws Exception {
		// The null check means repeated loadAd calls reuse one request object and one LoadHandler
		// proxy.
		if (this.nativeAd == null) {
			Class<?> listenerCls = Class.forName("com.mopub.nativeads.urJ$A");
			Class<?> mpAdClass = Class.forName("com.mopub.nativeads.urJ");
			Constructor<?> mopubAdContructor = mpAdClass.getConstructor(new Class<?>[] { Context.class, String.class,
					listenerCls });
			Object o = Proxy.newProxyInstance(listenerCls.getClassLoader(), new Class[] { listenerCls }, new LoadHandler());
			this.nativeAd = mopubAdContructor.newInstance(new Object[] { AMApplication.getInstance(), placementId, o });
		}
	}

	private class LoadHandler implements InvocationHandler {
		@Override
		public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
			if (method.getName().equals("onNativeFail")) {
				// loadState is set to 9003 on failure and 9004 on load, before the listener hears
				// of it.
				loadState = 9003;
				if (listener != null) {
					// args[0] is passed on through toString as the failure message, with -1 as the
					// error code.
					listener.onFailed(MopubNativeAd.this, -1, args[0].toString());
				}
			} else if (method.getName().equals("onNativeLoad")) {
				loadState = 9004;
				// The event listener is attached to the new ad before the NativeAdListener is told
				// of the load.
				loadedAd = args[0];
				Class<?> mopubNativeEventCls = Class.forName("com.mopub.nativeads.x$A");
				Method setEventListenerMethod = loadedAd.getClass().getMethod("setMoPubNativeEventListener",
						new Class[] { mopubNativeEventCls });
				Object o = Proxy.newProxyInstance(mopubNativeEventCls.getClassLoader(),
						new Class[] { mopubNativeEventCls }, new ImpressionClickHandler());
				setEventListenerMethod.invoke(loadedAd, new Object[] { o });
				if (listener != null) {
					listener.onLoaded(MopubNativeAd.this);
				}
			}
			return null;
		}
	}

	/**
	 * Forwards onImpression to onShown and onClick to onClicked; any other method is ignored and
	 * returns null.
	 */
	private class ImpressionClickHandler implements InvocationHandler {
		@Override
		public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
			if (method.getName().equals("onImpression")) {
				if (listener != null) {
					listener.onShown(MopubNativeAd.this);
				}
			} else if (method.getName().equals("onClick")) {
				if (listener != null) {
					listener.onClicked(MopubNativeAd.this);
				}
			}
			return null;
		}
	}
}
