/*
 * Checks that the ad adapters of each network report load, show, click and failure events in the
 * right order. Native ads, banners, interstitials and the interstitial chain all share one
 * recorder as their listener, and the recorded list is compared with an expected one. Ids such as
 * "7" or "i1" load. Empty, blank, "0" and "x" ids fail. The chain moves to its next unit on each
 * failure until one loads or all have failed.
 */
package com.hm.adsbuisiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hm.adsbuisiness.adapter.AdMobNativeAd;
import com.hm.adsbuisiness.adapter.AppnextNativeAd;
import com.hm.adsbuisiness.adapter.DuNativeAdWrapper;
import com.hm.adsbuisiness.adapter.EtapNativeAd;
import com.hm.adsbuisiness.adapter.FacebookNativeAd;
import com.hm.adsbuisiness.adapter.MopubNativeAd;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.adapter.VjeNativeAd;
import com.hm.adsbuisiness.ads.banner.AdMobBannerAdapter;
import com.hm.adsbuisiness.ads.banner.AdapterGroup;
import com.hm.adsbuisiness.ads.banner.BaseBannerAdapter;
import com.hm.adsbuisiness.ads.banner.DoubleClickBannerAdapter;
import com.hm.adsbuisiness.ads.banner.MoPubBannerAdapter;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.AdmobNewInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.DirectInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.FltInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.Interstitial2Placement;
import com.hm.adsbuisiness.ads.interstitial.InterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MjInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.ads.listener.chain.AdChainListener;
import com.hm.adsbuisiness.ads.listener.chain.AdEventListener;
import com.hm.adsbuisiness.ads.listener.display.NativeAdListener;
import com.hm.adsbuisiness.ads.listener.group.BannerAdListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdAdaptersTest extends AdsTestBase {

    /** Records the events of every kind of ad listener as "event:network". */
    static class Events implements NativeAdListener, BannerAdListener, AdEventListener, AdChainListener {
        /**
         * Kept in call order and cleared between phases, so each assertEquals checks which events
         * fired and in what sequence.
         */
        final List<String> events = new ArrayList<String>();

        /**
         * Native events take the network name from getNetworkName, which gives the short codes
         * used in the expected lists, such as da or fb.
         */
        public void onLoaded(NativeAd2 ad) { events.add("loaded:" + ad.getNetworkName()); }
        public void onFailed(NativeAd2 ad, int code, String desc) { events.add("failed:" + ad.getNetworkName()); }
        public void onCached(NativeAd2 ad, String error) { events.add("cached:" + ad.getNetworkName()); }
        public void onShown(NativeAd2 ad) { events.add("shown:" + ad.getNetworkName()); }
        public void onClicked(NativeAd2 ad) { events.add("clicked:" + ad.getNetworkName()); }
        public void onLoaded(BaseBannerAdapter ad) { events.add("loaded:" + ad.getNetworkName()); }
        public void onFailed(BaseBannerAdapter ad, int code, String desc) { events.add("failed:" + ad.getNetworkName()); }
        public void onClicked(BaseBannerAdapter ad) { events.add("clicked:" + ad.getNetworkName()); }
        public void onFailed(InterstitialAd ad, int code, String desc) { events.add("failed:" + ad.getNetworkName()); }
        public void onLoaded(InterstitialAd ad) { events.add("loaded:" + ad.getNetworkName()); }
        public void onShown(InterstitialAd ad) { events.add("shown:" + ad.getNetworkName()); }
        public void onClicked(InterstitialAd ad) { events.add("clicked:" + ad.getNetworkName()); }
        public void onClosed(InterstitialAd ad) { events.add("closed:" + ad.getNetworkName()); }
        /**
         * onItemFailed names the network of the unit that failed. The placement-level chain events
         * carry no network, so they are recorded as bare words.
         */
        public void onItemFailed(String id, String network, int code, String desc) { events.add("itemFailed:" + network); }
        public void onAllFailed(Interstitial2Placement p) { events.add("allFailed"); }
        public void onLoaded(Interstitial2Placement p) { events.add("chainLoaded"); }
        public void onShown(Interstitial2Placement p) { events.add("chainShown"); }
        public void onClicked(Interstitial2Placement p) { events.add("chainClicked"); }
        public void onClosed(Interstitial2Placement p) { events.add("chainClosed"); }
    }

    @Test
    public void nativeAdsLoadShowAndClickThroughTheirSdks() throws Exception {
        Events events = new Events();
        // Every native adapter is built with id 7, which loads. AppnextNativeAd also takes the
        // application.
        NativeAd2[] natives = {new DuNativeAdWrapper("7", "", ""), new FacebookNativeAd("7"), new AdMobNativeAd("7"),
                new MopubNativeAd("7"), new AppnextNativeAd(app, "7"), new EtapNativeAd("7"), new VjeNativeAd("7")};
        for (NativeAd2 ad : natives) {
            ad.setListener(events);
            ad.loadAd();
            // AdMobNativeAd gets no view, so it records only its load. Each other adapter gets a
            // TextView registered and clicked.
            if (!(ad instanceof AdMobNativeAd)) {
                View view = new TextView(app);
                ad.registerViewForInteraction(view);
                view.performClick();
            }
        }
        assertEquals("Ad 7", natives[1].getTitle());
        assertEquals("Text of ad 7", natives[0].getBody());
        assertEquals("https://ads.invalid/7/icon.png", natives[2].getIconUrl());
        // Networks appear in array order, with EtapNativeAd reporting as bat and VjeNativeAd as
        // mj. fb, mp and bat record shown when the view is registered. da and mj record only load
        // and click, and an records only its load.
        assertEquals(Arrays.asList("loaded:da", "clicked:da", "loaded:fb", "shown:fb", "clicked:fb", "loaded:am_new",
                "loaded:mp", "shown:mp", "clicked:mp", "loaded:an", "loaded:bat", "shown:bat", "clicked:bat",
                "loaded:mj", "clicked:mj"), events.events);

        events.events.clear();
        // Each of these ids fails at load, so the list holds exactly one failed event per adapter,
        // in array order.
        for (NativeAd2 ad : new NativeAd2[]{new DuNativeAdWrapper("0", "", ""), new FacebookNativeAd(""),
                new AdMobNativeAd(""), new MopubNativeAd(" "), new AppnextNativeAd(app, ""), new EtapNativeAd(""), new VjeNativeAd("0")}) {
            ad.setListener(events);
            ad.loadAd();
        }
        assertEquals(Arrays.asList("failed:da", "failed:fb", "failed:am_new", "failed:mp", "failed:an", "failed:bat", "failed:mj"),
                events.events);
    }

    @Test
    public void bannersLoadAndReportClicks() throws Exception {
        Events events = new Events();
        AdMobBannerAdapter admob = new AdMobBannerAdapter("b1", "BANNER");
        admob.setListener(events);
        admob.load();
        // The AdMob view is clicked directly. The MoPub click goes to the inner view found by
        // ad_mopub_banner_view. The DoubleClick banner is never clicked, so it records only its
        // load, as am_new.
        admob.getView().performClick();
        DoubleClickBannerAdapter doubleClick = new DoubleClickBannerAdapter("b2", "MEDIUM_RECTANGLE");
        doubleClick.setListener(events);
        doubleClick.load();
        MoPubBannerAdapter mopub = new MoPubBannerAdapter("b3", "320x50");
        mopub.setListener(events);
        mopub.load();
        mopub.getView().findViewById(AdResources.Ids.ad_mopub_banner_view).performClick();
        assertEquals("Ad b1", ((TextView) admob.getView()).getText().toString());
        assertEquals(Arrays.asList("loaded:am", "clicked:am", "loaded:am_new", "loaded:mp", "clicked:mp"), events.events);

        events.events.clear();
        // Both banners have an empty size, and only first is loaded by the test. The second mp
        // load comes from the group's rotation.
        MoPubBannerAdapter first = new MoPubBannerAdapter("r1", "");
        MoPubBannerAdapter second = new MoPubBannerAdapter("r2", "");
        first.setListener(events);
        second.setListener(events);
        first.load();
        AdapterGroup group = new AdapterGroup(600040);
        group.setAds(Arrays.<BaseBannerAdapter>asList(first, second));
        group.rotate();
        assertEquals(Arrays.asList("loaded:mp", "loaded:mp"), events.events);
        // After rotate, first has no view and second shows its ad, so the rotation moves on to the
        // next adapter.
        assertEquals(null, first.getView());
        assertEquals("Ad r2", ((TextView) second.getView().findViewById(AdResources.Ids.ad_mopub_banner_view))
                .getText().toString());
    }

    @Test
    public void interstitialsLoadAndShow() throws Exception {
        Events events = new Events();
        MpInterstitialAd mopub = new MpInterstitialAd("i1");
        AdmobInterstitialAd admob = new AdmobInterstitialAd("i2");
        // All six load, including MjInterstitialAd with "4" and DirectInterstitialAd with an empty
        // second argument.
        InterstitialAd[] all = {mopub, admob, new AdmobNewInterstitialAd("i3"), new MjInterstitialAd("4"),
                new FltInterstitialAd("i5"), new DirectInterstitialAd("i6", "")};
        for (InterstitialAd ad : all) {
            ad.setListener(events);
            ad.load();
        }
        // show is called on only two of the six, and their shown events follow every load, so
        // loading alone records no show.
        mopub.show();
        admob.show();
        assertTrue(admob.isLoaded());
        assertEquals(Arrays.asList("loaded:mp", "loaded:am", "loaded:am_new", "loaded:mj", "loaded:flt",
                "loaded:direct", "shown:mp", "shown:am"), events.events);
    }

    @Test
    public void interstitialChainFallsBackToTheNextUnit() throws Exception {
        Events events = new Events();
        Interstitial2Placement chain = new Interstitial2Placement(600041);
        // The empty id makes this unit fail. The chain is its listener, so the failure reaches the
        // chain, which then loads the direct unit.
        MpInterstitialAd broken = new MpInterstitialAd("");
        chain.setInterstitials(Arrays.<InterstitialAd>asList(broken, new DirectInterstitialAd("d1", "")));
        chain.setListener(events);
        broken.setListener(chain);
        broken.load();
        // events only hears from the chain, so the direct unit's own loaded event is absent and
        // chainLoaded stands in its place.
        assertEquals(Arrays.asList("itemFailed:mp", "chainLoaded"), events.events);

        events.events.clear();
        Interstitial2Placement allBroken = new Interstitial2Placement(600042);
        MpInterstitialAd first = new MpInterstitialAd("");
        // All three ids fail: empty, "x" and blank. Only first is wired to the chain here, yet
        // each failure reaches events through it, ending in allFailed after the last unit.
        allBroken.setInterstitials(Arrays.<InterstitialAd>asList(first, new MjInterstitialAd("x"), new AdmobInterstitialAd(" ")));
        allBroken.setListener(events);
        first.setListener(allBroken);
        first.load();
        assertEquals(Arrays.asList("itemFailed:mp", "itemFailed:mj", "itemFailed:am", "allFailed"), events.events);
    }
}
