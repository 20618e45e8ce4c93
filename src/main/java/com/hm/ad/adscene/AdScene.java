package com.hm.ad.adscene;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.ads.banner.BaseBannerAdapter;
import com.hm.adsbuisiness.ads.banner.MoPubBannerAdapter;
import com.hm.adsbuisiness.ads.interstitial.InterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.ads.listener.group.BannerAdListener;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsbuisiness.util.AdSourceUtil;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.adsui.listener.AdsEventListener;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

/**
 * A scene that loads one AdItem at a time: its units are requested in order until one loads, and
 * every step reaches the scene with the unit's channel (1 other native, 2 AdMob banner, 3 Facebook
 * native, 4 AdMob native, 5 AdMob interstitial, 7 MoPub banner, 8 MoPub interstitial, 9 MoPub
 * native). Events of an item the scene has since reset or replaced are dropped.
 */
public abstract class AdScene extends AdSceneCore {

    /**
     * The unit that loaded last, null until one loads and after reset.
     */
    protected AdUnit currentAd;

    private AdItem item;

    public AdScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    protected abstract AdSceneViewBase createCardView();

    protected abstract void onLoaded(int channel);

    protected abstract void onShow(int channel);

    protected abstract void onClosed(int channel);

    protected abstract void onPrepare(int channel);

    protected abstract void onLoadFail(int channel, int code);

    protected void onClick(int channel) {
    }

    /**
     * Before the first unit of an item is requested.
     */
    protected void onRequest() {
    }

    /**
     * After the last unit of an item has failed.
     */
    protected void onRequestFail() {
    }

    /**
     * When a "da" unit is requested.
     */
    protected void onDapRequest() {
    }

    /**
     * After onClosed, once the shown ad is gone.
     */
    protected void onDismiss() {
    }

    public ChannelConfig getChannelConfig() {
        return item;
    }

    public AdUnit getAdUnit() {
        return currentAd;
    }

    /**
     * Starts loading the item's units, the first one now. False when it has none.
     */
    protected boolean loadItem(AdItem adItem) {
        List<AdUnit> units = adItem.getItems();
        if (units == null || units.isEmpty()) {
            return false;
        }
        item = adItem;
        onRequest();
        request(adItem, 0);
        return true;
    }

    private void request(AdItem adItem, int index) {
        AdUnit unit = adItem.getItems().get(index);
        UnitListener listener = new UnitListener(adItem, index);
        onPrepare(channelOf(unit));
        if ("da".equals(unit.getNetworkName())) {
            onDapRequest();
        }
        try {
            if (unit instanceof NativeAd2) {
                ((NativeAd2) unit).setListener(listener);
                ((NativeAd2) unit).loadAd();
            } else if (unit instanceof InterstitialAd) {
                ((InterstitialAd) unit).setListener(listener);
                ((InterstitialAd) unit).load();
            } else if (unit instanceof BaseBannerAdapter) {
                ((BaseBannerAdapter) unit).setListener(listener);
                ((BaseBannerAdapter) unit).load();
            } else {
                listener.failed(unit, -1);
            }
        } catch (AdException e) {
            listener.failed(unit, -1);
        }
    }

    /**
     * Drops the loaded unit and the item, so their later events are ignored.
     */
    public void reset() {
        item = null;
        currentAd = null;
    }

    /**
     * Loads the units of the slot's pool again, so the next request of the slot finds them ready.
     */
    protected void preload(int slot) {
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(slot);
        if (pool == null) {
            return;
        }
        for (ChannelConfig config : pool.getItems()) {
            if (config instanceof AdItem) {
                try {
                    ((AdItem) config).refreshItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The view of the loaded unit: a banner's own view, or the scene's card bound to a native ad;
     * null for an interstitial or when nothing has loaded.
     */
    public View getView(int slot, WeightedAdPool pool) {
        if (currentAd instanceof BaseBannerAdapter) {
            onShow(channelOf(currentAd));
            return ((BaseBannerAdapter) currentAd).getView();
        }
        if (!(currentAd instanceof NativeAd2)) {
            return null;
        }
        AdSceneViewBase view = createCardView();
        if (view == null) {
            return null;
        }
        final int channel = channelOf(currentAd);
        view.setEventListener(new AdsEventListener() {
            @Override
            public void onAdShown(ChannelConfig config) {
                onShow(channel);
            }
        });
        try {
            view.bindAd(item, (NativeAd2) currentAd);
        } catch (AdException e) {
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private static int channelOf(AdUnit unit) {
        if (unit instanceof MpInterstitialAd) {
            return 8;
        } else if (unit instanceof InterstitialAd) {
            return 5;
        } else if (unit instanceof MoPubBannerAdapter) {
            return 7;
        } else if (unit instanceof BaseBannerAdapter) {
            return 2;
        } else if (AdSourceUtil.isFacebook(unit)) {
            return 3;
        } else if (AdSourceUtil.isAmazon(unit)) {
            return 4;
        } else if (AdSourceUtil.isMopub(unit)) {
            return 9;
        }
        return 1;
    }

    /**
     * Hears one request of one unit; a native unit's show comes from its view instead.
     */
    private class UnitListener implements NativeAdListener, AdEventListener, BannerAdListener {

        private final AdItem adItem;
        private final int index;
        private boolean answered;

        UnitListener(AdItem adItem, int index) {
            this.adItem = adItem;
            this.index = index;
        }

        private boolean isCurrent() {
            return adItem == item;
        }

        private void loaded(AdUnit unit) {
            if (isCurrent() && !answered) {
                answered = true;
                currentAd = unit;
                AdScene.this.onLoaded(channelOf(unit));
            }
        }

        void failed(AdUnit unit, int code) {
            if (isCurrent() && !answered) {
                answered = true;
                onLoadFail(channelOf(unit), code);
                if (index + 1 < adItem.getItems().size()) {
                    request(adItem, index + 1);
                } else {
                    onRequestFail();
                }
            }
        }

        private void shown(AdUnit unit) {
            if (isCurrent()) {
                onShow(channelOf(unit));
            }
        }

        private void clicked(AdUnit unit) {
            if (isCurrent()) {
                onClick(channelOf(unit));
            }
        }

        @Override
        public void onLoaded(NativeAd2 adapter) {
            loaded(adapter);
        }

        @Override
        public void onFailed(NativeAd2 adapter, int errCode, String errDesp) {
            failed(adapter, errCode);
        }

        @Override
        public void onCached(NativeAd2 adapter, String error) {
        }

        @Override
        public void onShown(NativeAd2 adapter) {
        }

        @Override
        public void onClicked(NativeAd2 adapter) {
            clicked(adapter);
        }

        @Override
        public void onFailed(InterstitialAd ad, int errCode, String errDesp) {
            failed(ad, errCode);
        }

        @Override
        public void onLoaded(InterstitialAd ad) {
            loaded(ad);
        }

        @Override
        public void onShown(InterstitialAd ad) {
            shown(ad);
        }

        @Override
        public void onClicked(InterstitialAd ad) {
            clicked(ad);
        }

        @Override
        public void onClosed(InterstitialAd ad) {
            if (isCurrent()) {
                AdScene.this.onClosed(channelOf(ad));
                onDismiss();
            }
        }

        @Override
        public void onLoaded(BaseBannerAdapter baseBannerAdapter) {
            loaded(baseBannerAdapter);
        }

        @Override
        public void onFailed(BaseBannerAdapter baseBannerAdapter, int errorCode, String errorDesc) {
            failed(baseBannerAdapter, errorCode);
        }

        @Override
        public void onClicked(BaseBannerAdapter baseBannerAdapter) {
            clicked(baseBannerAdapter);
        }
    }
}
