/*
 * Wraps a MoPub banner that is inflated from a layout resource and configured through reflection.
 * The banner callbacks arrive through a dynamic proxy. The constructor parses a "<width>x<height>"
 * size in dp. The first load inflates the layout, finds the MoPub view by id, and applies
 * auto-refresh, size, unit id, optional keywords and the proxy listener, then calls loadAd. The
 * proxy's handler records the outcome in loadState and forwards events to whatever
 * BannerAdListener the field holds at callback time, so setListener works before or after load.
 * destroy clears both views so the next load inflates anew.
 */
package com.hm.adsbuisiness.ads.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hm.adsbuisiness.AdResources;
import com.hm.adsbuisiness.ads.listener.group.BannerAdListener;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.base.android.mob.AMApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MoPubBannerAdapter extends BaseBannerAdapter{
	
	private BannerAdListener listener;
	private String unitId;
	private int width;
	private int height;
	private String keywords;
	private String userDataKeywords;
	/**
	 * Kept here so a value set before load is applied when the view is created.
	 */
	private boolean autoRefresh;
	
	/**
	 * The MoPub view found inside bannerView; bannerView is the inflated root that getView
	 * returns.
	 */
	private Object mopubView;
	private View bannerView;

	public MoPubBannerAdapter(String unitId, String size) {
		super();
		this.unitId = unitId;
		this.autoRefresh = false;
		// size is given as "<width>x<height>"
		if(!TextUtils.isEmpty(size)){
			String[] parts = size.split("x");
			// For "320x50", parts are "320" and "50", giving width 320 and height 50. With no "x"
			// only one part exists and both stay 0, which skips resizing in createView. A
			// non-numeric part makes parseInt throw from the constructor.
			if(parts != null && parts.length >= 2){
				width = Integer.parseInt(parts[0]);
				height = Integer.parseInt(parts[1]);
			}
		}
	}
	
	@Override
	public String getNetworkName() {
		return "mp";
	}

	@Override
	public void setListener(Object listener) {
		// A null argument is ignored, so the previous listener stays in place.
		if(listener != null){
			this.listener = (BannerAdListener) listener;
		}		
	}
	
	@Override
	public View getView() {
		// Returns the inflated root layout, not the MoPub view itself; it is null before the first
		// load and after a successful destroy.
		return bannerView;
	}
	
	@Override
	public void load() throws AdException {
		super.load();
		try {
			createView();
			Method loadAdMethod = mopubView.getClass().getMethod("loadAd");
			loadAdMethod.invoke(mopubView);
		} catch (Exception e) {
			e.printStackTrace();
			AdException ex = new AdException(unitId, getNetworkName(), e.getMessage());
			throw ex;
		}
	}

	@Override
	public void destroy() throws AdException {
		if(mopubView != null){
			try {
				Method destroyMethod = mopubView.getClass().getMethod("destroy");
				destroyMethod.invoke(mopubView);
				// Both references are cleared only when destroy succeeds; if it throws they stay
				// set and the next load reuses them.
				mopubView = null;
				bannerView = null;
			} catch (Exception e) {
				AdException ex = new AdException(unitId, getNetworkName(), e.getMessage());
				throw ex;
			}
		}
		
	}
	
	public void setAutoRefresh(boolean autoRefresh){
		this.autoRefresh = autoRefresh;
		// The flag is stored even when there is no view yet or the reflective call below fails,
		// since createView applies it again.
		if(mopubView != null){
			try {
				Method setAutoRefreshEnabledMethod = mopubView.getClass().getMethod("setAutorefreshEnabled", new Class<?>[]{ boolean.class });
				setAutoRefreshEnabledMethod.invoke(mopubView, new Object[]{ autoRefresh });
			} catch (Exception e) {
			}
		}
	}

	private void createView() throws Exception{
		if(mopubView == null){			
			bannerView = LayoutInflater.from(AMApplication.getInstance()).inflate(AdResources.Layouts.mp_banner_layout, null);
			mopubView = bannerView.findViewById(AdResources.Ids.ad_mopub_banner_view);
			
			setAutoRefresh(autoRefresh);
			// Only runs when both dimensions were parsed as positive. The cast requires the MoPub
			// view's layout params to be FrameLayout.LayoutParams. The params object is changed in
			// place, with dp converted to pixels.
			if(width > 0 && height > 0){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View)mopubView).getLayoutParams();
				params.width = DensityUtil.dpToPx(AMApplication.getInstance(), width);
				params.height = DensityUtil.dpToPx(AMApplication.getInstance(), height);
			}
			
			Method setAdUnitIDMethod = mopubView.getClass().getDeclaredMethod("setAdUnitId", new Class<?>[]{ String.class });
			setAdUnitIDMethod.invoke(mopubView, new Object[]{ unitId });
			
			// Keyword setters are called only for non-empty strings, so a null or empty value
			// makes no call on the view.
			if(!TextUtils.isEmpty(keywords)){
				Method setKeywordsMethod = mopubView.getClass().getDeclaredMethod("setKeywords", new Class<?>[]{ String.class });
				setKeywordsMethod.invoke(mopubView, new Object[]{ keywords });
			}
			
			if(!TextUtils.isEmpty(userDataKeywords)){
				Method setUserDataKeywordsMethod = mopubView.getClass().getDeclaredMethod("setUserDataKeywords", new Class<?>[]{ String.class });
				setUserDataKeywordsMethod.invoke(mopubView, new Object[]{ userDataKeywords });
			}	
			
			// the banner listener interface is implemented through a dynamic proxy
			Class<?> listenerClass = Class.forName("com.mopub.mobileads.MoPubView$A");
			Method setListenerMethod = mopubView.getClass().getDeclaredMethod("setBannerAdListener", new Class<?>[]{ listenerClass });
			// The proxy implements only the listener interface and uses that interface's class
			// loader.
			Object proxy = java.lang.reflect.Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{ listenerClass }, 
																	new BannerEventHandler());
			setListenerMethod.invoke(mopubView, new Object[]{ proxy });
		}
	}
	
	private class BannerEventHandler implements InvocationHandler{

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Callbacks are matched by method name alone; calls with any other name do nothing and
			// return null.
			if(method.getName().equals("onBannerFailed")){
				// Records the outcome in loadState: 9003 on failure, 9004 on load, replacing the
				// 9001 set by load. The second argument is the error text, and -1 is passed as the
				// code.
				loadState = 9003;
				String error = args[1].toString();
				if(listener != null){
					listener.onFailed(MoPubBannerAdapter.this, -1, error);
				}
			}else if(method.getName().equals("onBannerLoaded")){
				loadState = 9004;
				if(listener != null){
					listener.onLoaded(MoPubBannerAdapter.this); 
				}
			}else if(method.getName().equals("onBannerClicked")){
				if(listener != null){
					listener.onClicked(MoPubBannerAdapter.this);
				}
			}
			return null;
		};
		
	}


}
