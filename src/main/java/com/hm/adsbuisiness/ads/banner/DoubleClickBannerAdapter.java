/*
 * Wraps a Google Publisher banner view, created and driven through reflection, so the SDK classes
 * are looked up at run time. load builds the view once through createView, then builds a default
 * PublisherAdRequest and passes it to loadAd. destroy releases the view and clears the reference,
 * so a later load builds a new one. setListener hands the BannerAdListener to an
 * AdMobListenerBridge, whose SDK-side listener is attached to each new view. Failures are rethrown
 * as AdException with the unit id and network name "am_new".
 */
package com.hm.adsbuisiness.ads.banner;

import android.content.Context;
import android.view.View;

import com.hm.adsbuisiness.ads.interstitial.AdMobListenerBridge;
import com.hm.adsbuisiness.ads.listener.group.BannerAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DoubleClickBannerAdapter extends BaseBannerAdapter {
	private String unitId;
	private String adSize;
	private Object adView;
	private Object listener;
	private final AdMobListenerBridge bridge = new AdMobListenerBridge(this);
	
	public DoubleClickBannerAdapter(String unitId, String adSize){
		super();
		this.unitId = unitId;
		this.adSize = adSize;
		this.adView = null;
		// Made once, so each view built by this adapter gets this same SDK listener object.
		listener = bridge.asAdListener();
	}
	
	/**
	 * The banner's events go to this BannerAdListener through the SDK AdListener made with this
	 * adapter, so it may be set or replaced at any time.
	 */
	@Override
	public void setListener(Object listener) {
		bridge.setListener((BannerAdListener) listener);
	}
	
	@Override
	public void destroy() throws AdException {
		if(adView != null){
			try {
				adView.getClass().getMethod("destroy").invoke(adView);
				// Cleared only after destroy succeeds; on failure the old view is kept and
				// createView will not replace it.
				adView = null;
			} catch (Exception e) {
				e.printStackTrace();
				AdException ex = new AdException(unitId, getNetworkName(), e.getMessage());
				throw ex;
			}
		}
		
	}
	
	@Override
	public String getNetworkName() {
		return "am_new";
	}
	
	@Override
	public void load() throws AdException {
		// Sets loadState to 9001 before the try, so a failing load still leaves 9001.
		super.load();
		try {
			createView();
			Class<?> requestClass = Class.forName("com.google.android.gms.ads.doubleclick.PublisherAdRequest$Builder");
			Constructor<?> requestConstructor = requestClass.getConstructor();
			Object requestBuilder = requestConstructor.newInstance();
			Method buildMethod = requestBuilder.getClass().getMethod("build");
			Object result = buildMethod.invoke(requestBuilder);
			// loadAd is matched against the request's runtime class, which must equal the declared
			// parameter type exactly.
			Method loadAdMethod = adView.getClass().getMethod("loadAd", new Class<?>[]{ result.getClass() });
			loadAdMethod.invoke(adView, new Object[]{ result });
		} catch (Exception e) {
			e.printStackTrace();
			AdException ex = new AdException(unitId, getNetworkName(), e.getMessage());
			throw ex;
		}
	}
	
	@Override
	public View getView() {
		// Null before the first load and after a successful destroy.
		return (View) adView;
	}
	
	private Object getAdSize() throws Exception{
		Field adSizeField = Class.forName("com.google.android.gms.ads.AdSize").getField(adSize);
		return adSizeField.get(null);
	}
	
	private void createView() throws Exception{
		if(adView == null){
			Class<?> viewClass = Class.forName("com.google.android.gms.ads.doubleclick.PublisherAdView");
			Constructor<?> constructor = viewClass.getConstructor(new Class<?>[]{Context.class});
			adView = constructor.newInstance(new Object[]{AMApplication.getInstance()});
			
			Method setAdUnitId = adView.getClass().getDeclaredMethod("setAdUnitId", new Class<?>[]{String.class});
			setAdUnitId.invoke(adView, new Object[]{unitId});
			
			Object adSize = getAdSize();
			Class<?> adSizeClass = Class.forName("com.google.android.gms.ads.AdSize");
			// setAdSizes takes a varargs AdSize array, so it is looked up by name
			Method[] methods = adView.getClass().getMethods();
			// Every public method with this name is invoked with the same one-element array; if
			// none exists, no size is set and no error is raised.
			for(Method m : methods){
				if(m.getName().equals("setAdSizes")){
					// Created with AdSize as component type, so its runtime class is AdSize[] and
					// matches the varargs parameter.
					Object object = Array.newInstance(adSizeClass, 1);
					Array.set(object, 0, adSize);
					// Wrapped in an Object[] so invoke passes the array as the single argument
					// rather than spreading its elements.
					m.invoke(adView, new Object[]{ object });
				}
			}	
			
			Class<?> listenerClass = Class.forName("com.google.android.gms.ads.AdListener");
			Method setAdListener = adView.getClass().getDeclaredMethod("setAdListener", new Class<?>[]{listenerClass});
			// The view keeps the bridge's AdListener it gets here, when it is first created.
			setAdListener.invoke(adView, new Object[]{listener});
		}
	}

}
