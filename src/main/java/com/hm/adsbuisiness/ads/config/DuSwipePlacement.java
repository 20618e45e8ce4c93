/*
 * Holds the DuSwipeAd sources of a channel config and starts a separate SwipeMgr component through
 * reflection. getItems copies the list into a fresh List<AdUnit>. initSwipe takes the first source
 * and calls the static onAppStart, then fetches the instance with getInstance. Only if that
 * instance exists and isSwipeEnable returns true does it pass the unit id as an int via setAdSid.
 * Any reflective failure is rethrown as AdException.
 */
package com.hm.adsbuisiness.ads.config;

import android.app.Application;
import android.content.Context;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;

import java.util.ArrayList;
import java.util.List;

public class DuSwipePlacement extends ChannelConfig {
    private List<DuSwipeAd> sourceInfos;

    public DuSwipePlacement(long id) {
        super(id);
    }

    /**
     * Must run before getItems or initSwipe, because addAll and get(0) need a non-null list.
     */
    public void setSourceInfos(List<DuSwipeAd> sourceInfos) {
        this.sourceInfos = sourceInfos;
    }

    @Override
    public List<AdUnit> getItems() {
        List<AdUnit> adUnits = new ArrayList<>();
        adUnits.addAll(sourceInfos);
        return adUnits;
    }

    public void initSwipe(Context context) throws AdException {
        // An empty list throws IndexOutOfBoundsException here, before the try, so that failure is
        // not wrapped into AdException.
        DuSwipeAd duSwipeAd = sourceInfos.get(0);

        try {
            // SwipeMgr is accessed through reflection
            Class.forName("com.elvodex.SwipeMgr").getMethod("onAppStart", Application.class).invoke(null, context);

            Object swipeMgr = Class.forName("com.elvodex.SwipeMgr").getMethod("getInstance").invoke(null);

            boolean isSwipeEnable = false;
            if (swipeMgr != null) {
                isSwipeEnable = (boolean) Class.forName("com.elvodex.SwipeMgr").getMethod("isSwipeEnable").invoke(swipeMgr);
            }

            // the ad sid is the numeric ad unit id
            if (swipeMgr != null && isSwipeEnable) {
                // A non-numeric id makes Integer.valueOf throw NumberFormatException, which is
                // caught below; for example "1234" becomes sid 1234.
                Class.forName("com.elvodex.SwipeMgr").getMethod("setAdSid", int.class).invoke(swipeMgr, Integer.valueOf(sourceInfos.get(0).getAdUnitId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // id is inherited from ChannelConfig; the exception pairs it with the first source's
            // network name "da".
            AdException adException = new AdException(String.valueOf(id), duSwipeAd.getNetworkName(), e.getMessage());
            adException.setDetail("SwipeMgr init fail");
            throw adException;
        }
    }
}
