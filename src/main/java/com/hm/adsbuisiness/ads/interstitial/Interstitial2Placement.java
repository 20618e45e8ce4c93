/*
 * Runs a waterfall over an ordered list of interstitial units. It listens to each unit as an
 * AdEventListener and relays the outcomes to one AdChainListener. When a unit fails, the failure
 * is reported, and the next unit in the list gets this placement as its listener and is loaded.
 * After the last unit fails, onAllFailed fires. Nothing here starts the first load, and
 * setInterstitials must precede getItems and any event.
 */
package com.hm.adsbuisiness.ads.interstitial;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.ads.listener.chain.AdChainListener;
import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.service2.AdException;

import java.util.ArrayList;
import java.util.List;

public class Interstitial2Placement extends ChannelConfig implements AdEventListener {
    private List<InterstitialAd> interstitials;
    /**
     * Holds the unit that most recently reported onLoaded; this class never clears it.
     */
    private InterstitialAd currentInterstitial;
    private AdChainListener listener;

    public Interstitial2Placement(long id) {
        super(id);
    }

    @Override
    public List<AdUnit> getItems() {
        List<AdUnit> adUnits = new ArrayList<>();
        adUnits.addAll(interstitials);
        return adUnits;
    }

    public void setInterstitials(List<InterstitialAd> interstitials) {
        this.interstitials = interstitials;
    }

    public void setListener(AdChainListener listener) {
        this.listener = listener;
    }


    @Override
    public void onFailed(InterstitialAd ad, int errCode, String errDesp) {
        if (listener != null) {
            listener.onItemFailed(ad.getAdUnitId(), ad.getNetworkName(), errCode, errDesp);
        }
        // fall through to the next interstitial in the chain
        int index = interstitials.indexOf(ad);
        if (index < interstitials.size() - 1) {
            // If this load throws, that unit counts as failed and the chain goes on past it.
            try {
                interstitials.get(index + 1).setListener(Interstitial2Placement.this);
                interstitials.get(index + 1).load();
            } catch (AdException e) {
                // The recursive call reports that unit with code -1 and moves one step on, so a
                // run of throwing loads walks the rest of the list on the same call stack.
                onFailed(interstitials.get(index + 1), -1, e.getMessage());
            }
        } else {
            if (listener != null) {
                listener.onAllFailed(this);
            }
        }
    }

    @Override
    public void onLoaded(InterstitialAd ad) {
        currentInterstitial = ad;
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    @Override
    public void onShown(InterstitialAd ad) {
        if (listener != null) {
            listener.onShown(this);
        }
    }

    @Override
    public void onClicked(InterstitialAd ad) {
        if (listener != null) {
            listener.onClicked(this);
        }
    }

    @Override
    public void onClosed(InterstitialAd ad) {
        if (listener != null) {
            listener.onClosed(this);
        }
    }
}
