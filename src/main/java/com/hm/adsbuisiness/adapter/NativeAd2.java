/*
 * Declares the abstract contract for a native ad unit. Its only two concrete methods stamp
 * loadState with 9001 or 9002, and every other member is abstract for a subclass to supply.
 * Subclasses report to a NativeAdListener, expose the ad's text and image URLs, and attach views
 * for interaction. All members but getPlacementId may throw AdException.
 */
package com.hm.adsbuisiness.adapter;

import android.content.Context;
import android.view.View;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.service2.AdException;

import java.util.List;

public abstract class NativeAd2 extends AdUnit {

    /**
     * Subclasses that override this call super first, so loadState is 9001 before their own load
     * work starts.
     */
    public void loadAd() throws AdException {
        loadState = 9001;
    }

    /**
     * Sets loadState to 9002; overriding subclasses keep that mark by calling super.
     */
    public void fill() throws AdException {
        loadState = 9002;
    }

    /**
     * Abstract, so each subclass decides how its events reach the NativeAdListener.
     */
    public abstract void setListener(NativeAdListener listener) throws AdException;

    public abstract View createAdChoicesView(Context context) throws AdException;

    public abstract void registerViewForInteraction(View view) throws AdException;

    public abstract void registerViewsForInteraction(View view, List<View> clickableViews) throws AdException;

    public abstract String getPlacementId();

    public abstract String getTitle() throws AdException;

    public abstract String getIconUrl() throws AdException;

    public abstract String getImageUrl() throws AdException;

    public abstract String getBody() throws AdException;

    public abstract int getChannelType() throws AdException;

    public abstract String getCallToAction() throws AdException;

    public abstract void destroy() throws AdException;
}
