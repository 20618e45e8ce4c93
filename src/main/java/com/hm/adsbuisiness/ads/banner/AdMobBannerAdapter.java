/*
 * Wraps a Google Mobile Ads banner view that is created and driven only through reflection, so the
 * SDK classes are looked up at run time. load builds the view once through createView, then builds
 * a default AdRequest and passes it to loadAd. destroy releases the view and clears the reference,
 * so the next load builds a fresh one. setListener hands the BannerAdListener to an
 * AdMobListenerBridge, whose SDK-side listener is attached to each new view. Reflection failures
 * in load or destroy are rethrown as AdException carrying the unit id and the network name "am".
 */
package com.hm.adsbuisiness.ads.banner;

import android.content.Context;
import android.view.View;

import com.hm.adsbuisiness.ads.interstitial.AdMobListenerBridge;
import com.hm.adsbuisiness.ads.listener.group.BannerAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AdMobBannerAdapter extends BaseBannerAdapter {
	private String unitId;
	/**
	 * Name of a public static field on the SDK AdSize class, resolved by getAdSize; a name with no
	 * such field makes getField throw, so load fails with AdException.
	 */
	private String adSize;
	private Object adView;
	private Object listener;
	private final AdMobListenerBridge bridge = new AdMobListenerBridge(this);
	
	public AdMobBannerAdapter(String unitId, String adSize){
		super();
		this.unitId = unitId;
		this.adSize = adSize;
		this.adView = null;
		// Made once here, so every view this adapter builds gets the same SDK listener object, and
		// setListener only changes where the bridge forwards.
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
				// Cleared only when destroy succeeds; if it throws, adView stays set and
				// createView will not rebuild it on the next load.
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
		return "am";
	}
	
	@Override
	public void load() throws AdException {
		// Runs before the try, so a load that fails below still leaves loadState at 9001.
		super.load();
		try {
			createView();
			Class<?> requestClass = Class.forName("com.google.android.gms.ads.AdRequest$Builder");
			Constructor<?> requestConstructor = requestClass.getConstructor();
			Object requestBuilder = requestConstructor.newInstance();
			Method buildMethod = requestBuilder.getClass().getMethod("build");
			Object result = buildMethod.invoke(requestBuilder);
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
			
			Class<?> viewClass = Class.forName("com.google.android.gms.ads.AdView");
			Constructor<?> constructor = viewClass.getConstructor(new Class<?>[]{Context.class});
			adView = constructor.newInstance(new Object[]{AMApplication.getInstance()});
			
			// getDeclaredMethod finds only methods declared on the view's own runtime class, not
			// inherited ones.
			Method setAdUnitId = adView.getClass().getDeclaredMethod("setAdUnitId", new Class<?>[]{String.class});
			setAdUnitId.invoke(adView, new Object[]{unitId});
			
			Object adSize = getAdSize();
			Method setAdSize = adView.getClass().getDeclaredMethod("setAdSize", new Class<?>[]{adSize.getClass()});
			setAdSize.invoke(adView, new Object[]{adSize});
			
			Class<?> listenerClass = Class.forName("com.google.android.gms.ads.AdListener");
			// The view keeps the bridge's AdListener it gets while it is first built.
			Method setAdListener = adView.getClass().getDeclaredMethod("setAdListener", new Class<?>[]{listenerClass});
			setAdListener.invoke(adView, new Object[]{listener});
			
		}
	}

}
