package com.hm.ad.manager2;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.adscene.interstitial.CleanScene;
import com.hm.ad.adscene.interstitial.ForegroundAdScene;
import com.hm.ad.adscene.interstitial.InterstitialAdScene;
import com.hm.ad.adscene.interstitial.MemoryAdScene;
import com.hm.ad.adscene.interstitial.MemoryCleanScene;
import com.hm.ad.adscene.interstitial.ReturnMainScene;
import com.hm.ad.adscene.interstitial.SplashAdScene;
import com.hm.ad.adscene.interstitial.TriggerScene;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.base.android.mob.AMApplication;

/**
 * Handlers are created lazily per scene code and kept until releaseScene drops them; each handler
 * field's number is the code it serves.
 */
public class AdSceneManager {

    private ADModule adModule;

    private AMApplication application;

    private CleanScene handler101;
    private ForegroundAdScene handler102;
    private TriggerScene handler103;
    private SplashAdScene handler104;
    private InterstitialAdScene handler105;
    private MemoryCleanScene handler106;
    private MemoryAdScene handler107;
    private ReturnMainScene handler108;

    public AdSceneManager(AMApplication application, ADModule adModule) {
        this.application = application;
        this.adModule = adModule;

    }

    /**
     * Only codes 101 and 106 have a prepare step; any other code is ignored.
     */
    public void dispatchEvent(int adCode, boolean dapAd) {
        switch (adCode) {
            case 101:
                if (handler101==null) {
                    handler101=new CleanScene(application,adModule);
                }
                handler101.prepareAd(adCode, dapAd);
                break;
            case 106:
                if (handler106==null) {
                    handler106=new MemoryCleanScene(application,adModule);
                }
                handler106.prepareAd(adCode,dapAd);
                break;
        }
    }

    /**
     * Load inner scene ad
     *
     * @param adCode scene adapter code
     * @param dap    isDap or not
     * @return scene result
     */
    public boolean dispatchCheck(int adCode, boolean dap) {
        // Starts true: codes 101 and 106 call showAd and always report dispatched, while unknown
        // codes report false.
        boolean hasDispatch=true;
        switch (adCode) {
            case 101:
                if (handler101==null) {
                    handler101=new CleanScene(application,adModule);
                }
                handler101.showAd(adCode,dap);
                break;
            case 102:
                if (handler102==null) {
                    handler102=new ForegroundAdScene(application,adModule);
                }
                hasDispatch=handler102.loadAd(adCode,dap);
                break;
            case 103:
                if (handler103==null) {
                    handler103=new TriggerScene(application,adModule);
                }
                hasDispatch=handler103.tryLoad(adCode,dap);
                break;
            case 104:
                if (handler104==null) {
                    handler104=new SplashAdScene(application,adModule);
                }
                hasDispatch=handler104.loadAd(adCode,dap);
                break;
            case 105:
                if (handler105==null) {
                    handler105=new InterstitialAdScene(application,adModule);
                }
                hasDispatch=handler105.loadAd(adCode,dap);
                break;
            case 106:
                if (handler106==null) {
                    handler106=new MemoryCleanScene(application,adModule);
                }
                handler106.showAd(adCode,dap);
                break;
            case 107:
                if (handler107==null) {
                    handler107=new MemoryAdScene(application,adModule);
                }
                hasDispatch=handler107.loadAd(adCode, dap);
                break;
            case 108:
                if (handler108==null) {
                    handler108=new ReturnMainScene(application,adModule);
                }
                hasDispatch=handler108.tryLoad(adCode,dap);
                break;
            default:
                hasDispatch=false;
                break;
        }
        return hasDispatch;
    }


    /**
     * Only code 102 accepts a previous error count; any other code returns false without creating
     * a handler.
     */
    public boolean dispatchEventWithCount(int adCode, boolean dapAd, int prevErrorCount) {
        boolean hasDispatch=true;
        switch (adCode) {
            case 102:
                if (handler102==null) {
                    handler102=new ForegroundAdScene(application,adModule);
                }
                handler102.loadAdForMode(adCode,dapAd,prevErrorCount);
                break;
            default:
                hasDispatch=false;
                break;
        }
        return hasDispatch;
    }

    /**
     * 场景View初始化
     */
    public View createSceneView(int adCode) {
        //请求管理器
        WeightedAdPool pool= adModule.getAdRequestManager().getPool(adCode);
        // Unknown codes return null. Otherwise the handler is created if missing and given the
        // pool fetched above.
        View view=null;
        switch (adCode) {
            case 101:
                if (handler101==null) {
                    handler101=new CleanScene(application,adModule);
                }
                view = handler101.getView(adCode,pool);
                break;
            case 102:
                if (handler102==null) {
                    handler102=new ForegroundAdScene(application,adModule);
                }
                view = handler102.getView(adCode,pool);
                break;
            case 103:
                if (handler103==null) {
                    handler103=new TriggerScene(application,adModule);
                }
                view = handler103.getView(adCode,pool);
                break;
            case 104:
                if (null==handler104) {
                    handler104=new SplashAdScene(application,adModule);
                }
                view = handler104.getView(adCode,pool);
                break;
            case 105:
                if (null==handler105) {
                    handler105=new InterstitialAdScene(application,adModule);
                }
                view = handler105.getView(adCode,pool);
                break;
            case 106:
                if (handler106==null) {
                    handler106=new MemoryCleanScene(application,adModule);
                }
                view = handler106.getView(adCode,pool);
                break;
            case 107:
                if (handler107==null) {
                    handler107=new MemoryAdScene(application,adModule);
                }
                view = handler107.getView(adCode,pool);
                break;
            case 108:
                if (handler108==null) {
                    handler108=new ReturnMainScene(application,adModule);
                }
                view = handler108.getView(adCode,pool);
                break;
        }
        return view;
    }

    /**
     * Codes 103, 105, 107 and 108 have no release of their own; 199 releases them together with
     * the rest. Code 104 destroys the first pooled ad and keeps its handler.
     */
    public void releaseScene(int adCode) {
        WeightedAdPool pool= adModule.getAdRequestManager().getPool(adCode);
        switch (adCode) {
            case 101:
                if (handler101!=null) {
                    handler101.reset();
                    // Clearing the field makes the next dispatch for this code build a fresh
                    // handler.
                    handler101=null;
                }
                break;
            case 102:
                if (handler102!=null) {
                    handler102.reset();
                    handler102=null;
                }
                break;
            case 104:
                destroyAdView(pool);
                break;
            case 106:
                if (null!=handler106) {
                    handler106.reset();
                    handler106=null;
                }
                break;
            case 199:
                // release all scenes
                if (null!=handler101) {
                    handler101.reset();
                    handler101=null;
                }
                if (null!=handler102) {
                    handler102.reset();
                    handler102=null;
                }
                if (null!=handler103) {
                    handler103.reset();
                    handler103=null;
                }
                if (null!=handler104) {
                    handler104.reset();
                    handler104=null;
                }
                if (null!=handler105) {
                    handler105.reset();
                    handler105=null;
                }
                if (null!=handler107) {
                    handler107.reset();
                    handler107=null;
                }
                if (null!=handler106) {
                    handler106.reset();
                    handler106=null;
                }
                if (null!=handler108) {
                    handler108.reset();
                    handler108=null;
                }
                break;
        }
    }

    /**
     * An empty pool, where the first ad is null, is skipped. Any exception from the lookup or from
     * destroy is caught and logged, so releasing never fails because of it.
     */
    private void destroyAdView(WeightedAdPool pool) {
        try {
            AdItem ad = pool.getFirstAd();
            if (null != ad) {
                ad.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
