package com.hm.adsbuisiness.model.duCaller;

import android.content.Context;

import com.hm.adsbuisiness.ads.config.DuSwipeAd;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;

import java.util.ArrayList;
import java.util.List;

/**
 * The DU caller ad: the caller screen shows DU native ads, so starting it starts the DU network
 * with the caller's placement ids, the same way DuSwipePlacement starts the swipe SDK.
 */
public class DuCallerPlacement extends ChannelConfig {

    /**
     * Must be set before getItems or initDuCaller; both read it without a null check.
     */
    private List<DuSwipeAd> sourceInfos;

    public DuCallerPlacement(long id) {
        super(id);
    }

    public void setSourceInfos(List<DuSwipeAd> sourceInfos) {
        this.sourceInfos = sourceInfos;
    }

    @Override
    public List<AdUnit> getItems() {
        // A copy, so callers cannot change the placement's list.
        return new ArrayList<AdUnit>(sourceInfos);
    }

    /**
     * Hands the DU network its config: {"native":[{"pid":<unit id>}, ...]}.
     */
    public void initDuCaller(Context context) throws AdException {
        // Unit ids are written unquoted, so they must be JSON numbers. With ids 123 and 456 the
        // result is {"native":[{"pid":123},{"pid":456}]}; with no units it is {"native":[]}.
        StringBuilder config = new StringBuilder("{\"native\":[");
        for (int i = 0; i < sourceInfos.size(); i++) {
            config.append(i == 0 ? "" : ",").append("{\"pid\":").append(sourceInfos.get(i).getAdUnitId()).append('}');
        }
        config.append("]}");
        try {
            // The DU network is loaded by name, so a missing class or method fails here at run
            // time and is reported as a "da" AdException.
            Class.forName("com.duapps.ad.base.DuAdNetwork").getMethod("init", Context.class, String.class)
                    .invoke(null, context, config.toString());
        } catch (Exception e) {
            AdException adException = new AdException(String.valueOf(id), "da", e.getMessage());
            adException.setDetail("DuCaller init fail");
            throw adException;
        }
    }
}
