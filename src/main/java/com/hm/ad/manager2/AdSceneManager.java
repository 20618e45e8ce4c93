/*
 * Routes numeric scene codes 101 to 108 to lazily created scene objects that prepare, show, load
 * and render ads. Each scene field starts null and is built on first use, by whichever method
 * reaches it first, with the application and ADModule. It is reused until releaseScene resets and
 * nulls it, and the next call then builds a fresh one. dispatchEvent prepares ads, dispatchCheck
 * shows or loads and reports whether the code was handled, createSceneView asks the scene for a
 * view using the pool registered for the code, and releaseScene tears scenes down one by one or
 * all at once for 199.
 */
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

public class AdSceneManager {

    private ADModule adModule;

    private AMApplication application;

    /**
     * There is one scene per code; the digits in each field name are the code it serves. null
     * means the scene was never built or has been released.
     */
    private CleanScene scene101;
    private ForegroundAdScene scene102;
    private TriggerScene scene103;
    private SplashAdScene scene104;
    private InterstitialAdScene scene105;
    private MemoryCleanScene scene106;
    private MemoryAdScene scene107;
    private ReturnMainScene scene108;

    public AdSceneManager(AMApplication application, ADModule adModule) {
        this.application = application;
        this.adModule = adModule;

    }

    /**
     * Only 101 and 106 are prepared here. Other codes are ignored, and the caller gets no
     * indication of which happened.
     */
    public void dispatchEvent(int adCode, boolean dapAd) {
        switch (adCode) {
            case 101:
                if (scene101==null) {
                    scene101=new CleanScene(application,adModule);
                }
                scene101.prepareAd(adCode, dapAd);
                break;
            case 106:
                if (scene106==null) {
                    scene106=new MemoryCleanScene(application,adModule);
                }
                scene106.prepareAd(adCode,dapAd);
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
        // Starts true so that 101 and 106, whose showAd returns nothing, count as handled. The
        // other known codes take their scene's own load result, and unknown codes return false.
        boolean hasDispatch=true;
        switch (adCode) {
            case 101:
                if (scene101==null) {
                    scene101=new CleanScene(application,adModule);
                }
                scene101.showAd(adCode,dap);
                break;
            case 102:
                if (scene102==null) {
                    scene102=new ForegroundAdScene(application,adModule);
                }
                hasDispatch=scene102.loadAd(adCode,dap);
                break;
            case 103:
                if (scene103==null) {
                    scene103=new TriggerScene(application,adModule);
                }
                hasDispatch=scene103.tryLoad(adCode,dap);
                break;
            case 104:
                if (scene104==null) {
                    scene104=new SplashAdScene(application,adModule);
                }
                hasDispatch=scene104.loadAd(adCode,dap);
                break;
            case 105:
                if (scene105==null) {
                    scene105=new InterstitialAdScene(application,adModule);
                }
                hasDispatch=scene105.loadAd(adCode,dap);
                break;
            case 106:
                if (scene106==null) {
                    scene106=new MemoryCleanScene(application,adModule);
                }
                scene106.showAd(adCode,dap);
                break;
            case 107:
                if (scene107==null) {
                    scene107=new MemoryAdScene(application,adModule);
                }
                hasDispatch=scene107.loadAd(adCode, dap);
                break;
            case 108:
                if (scene108==null) {
                    scene108=new ReturnMainScene(application,adModule);
                }
                hasDispatch=scene108.tryLoad(adCode,dap);
                break;
            default:
                hasDispatch=false;
                break;
        }
        return hasDispatch;
    }


    public boolean dispatchEventWithCount(int adCode, boolean dapAd, int prevErrorCount) {
        // Only 102 takes a previous error count, which is passed to loadAdForMode. The method
        // returns true for 102 without reading a load result, and false for every other code.
        boolean hasDispatch=true;
        switch (adCode) {
            case 102:
                if (scene102==null) {
                    scene102=new ForegroundAdScene(application,adModule);
                }
                scene102.loadAdForMode(adCode,dapAd,prevErrorCount);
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
        WeightedAdPool pool= adModule.getAdSlotRegistry().getPool(adCode);
        // The pool is fetched for every code, but it is only used inside the cases. Codes outside
        // 101 to 108 leave the view null, so the caller receives null.
        View view=null;
        switch (adCode) {
            case 101:
                if (scene101==null) {
                    scene101=new CleanScene(application,adModule);
                }
                view = scene101.getView(adCode,pool);
                break;
            case 102:
                if (scene102==null) {
                    scene102=new ForegroundAdScene(application,adModule);
                }
                view = scene102.getView(adCode,pool);
                break;
            case 103:
                if (scene103==null) {
                    scene103=new TriggerScene(application,adModule);
                }
                view = scene103.getView(adCode,pool);
                break;
            case 104:
                if (null==scene104) {
                    scene104=new SplashAdScene(application,adModule);
                }
                view = scene104.getView(adCode,pool);
                break;
            case 105:
                if (null==scene105) {
                    scene105=new InterstitialAdScene(application,adModule);
                }
                view = scene105.getView(adCode,pool);
                break;
            case 106:
                if (scene106==null) {
                    scene106=new MemoryCleanScene(application,adModule);
                }
                view = scene106.getView(adCode,pool);
                break;
            case 107:
                if (scene107==null) {
                    scene107=new MemoryAdScene(application,adModule);
                }
                view = scene107.getView(adCode,pool);
                break;
            case 108:
                if (scene108==null) {
                    scene108=new ReturnMainScene(application,adModule);
                }
                view = scene108.getView(adCode,pool);
                break;
        }
        return view;
    }

    public void releaseScene(int adCode) {
        // Only 101, 102, 104, 106 and 199 act here; every other code does nothing.
        WeightedAdPool pool= adModule.getAdSlotRegistry().getPool(adCode);
        switch (adCode) {
            case 101:
                if (scene101!=null) {
                    scene101.reset();
                    scene101=null;
                }
                break;
            case 102:
                if (scene102!=null) {
                    scene102.reset();
                    scene102=null;
                }
                break;
            case 104:
                // 104 destroys the first ad in its pool but keeps scene104, so the next use reuses
                // the same scene object.
                destroyAdView(pool);
                break;
            case 106:
                if (null!=scene106) {
                    scene106.reset();
                    scene106=null;
                }
                break;
            // After this every field is null, and each scene is rebuilt on demand by the next
            // dispatch. Unlike 104, no pool ad is destroyed here.
            case 199:
                // release all scenes
                if (null!=scene101) {
                    scene101.reset();
                    scene101=null;
                }
                if (null!=scene102) {
                    scene102.reset();
                    scene102=null;
                }
                if (null!=scene103) {
                    scene103.reset();
                    scene103=null;
                }
                if (null!=scene104) {
                    scene104.reset();
                    scene104=null;
                }
                if (null!=scene105) {
                    scene105.reset();
                    scene105=null;
                }
                if (null!=scene107) {
                    scene107.reset();
                    scene107=null;
                }
                if (null!=scene106) {
                    scene106.reset();
                    scene106=null;
                }
                if (null!=scene108) {
                    scene108.reset();
                    scene108=null;
                }
                break;
        }
    }

    private void destroyAdView(WeightedAdPool pool) {
        // Any exception from the pool lookup or from destroy is printed and swallowed, so
        // releaseScene never throws here. A null pool also ends up in the catch, as a
        // NullPointerException.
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
