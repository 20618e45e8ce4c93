/*
 * Routes integer ad group ids to scene objects, each created lazily on first use and cached in a
 * per-group field that all methods share. handleEvent starts a scene's request or load,
 * handleEventWithValue does the same for group 205 with an extra mode value, and createView asks
 * an already-created scene for a View built from that group's pool in the AdSlotRegistry.
 * releaseScene resets the scene and usually drops it. The expected order is handleEvent, then
 * createView, then releaseScene, because createView never creates a scene itself.
 */
package com.hm.ad.manager2;

import android.view.View;

import com.hm.ad.ADModule;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.adscene.outer.CheckScene;
import com.hm.ad.adscene.outer.DeferredScene;
import com.hm.ad.adscene.outer.HandLineScene;
import com.hm.ad.adscene.outer.OuterScene;
import com.hm.ad.adscene.outer.SmartCoolScene;
import com.hm.ad.adscene.outer.SmartMonitorScene;
import com.hm.ad.adscene.outer.SwipeGuideScene;
import com.hm.ad.adscene.outer.SwipeReplaceScene;
import com.hm.ad.adscene.outer.WeatherGuideScene;
import com.hm.ad.adscene.outer.WeatherReplaceScene;
import com.hm.ad.adscene.outer.WeatherScene;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.base.android.mob.AMApplication;

public class SceneDispatcher {

    private AMApplication application;
    private ADModule module;
    /**
     * One cached scene per group; null means not yet created, or released. Groups 202, 210 and any
     * id outside 201 to 218 have no field here.
     */
    private OuterScene scene201;
    private SmartCoolScene scene203;
    private SwipeGuideScene scene204;
    private HandLineScene scene205;
    private WeatherGuideScene scene206;
    private WeatherScene scene207;
    private SwipeReplaceScene scene208;
    private WeatherReplaceScene scene209;
    /**
     * Serves both 211 and 212, so releasing either group resets the scene for the other as well.
     */
    private SmartMonitorScene scene211;
    private CheckScene scene213;
    /**
     * Five separate DeferredScene instances, one per group 214 to 218, so resetting one leaves the
     * others untouched.
     */
    private DeferredScene scene214;
    private DeferredScene scene215;
    private DeferredScene scene216;
    private DeferredScene scene217;
    private DeferredScene scene218;


    public SceneDispatcher(AMApplication application, ADModule adModule) {
        this.application = application;
        this.module = adModule;
    }

    /**
     * Only group 201 is supported: it returns the same instance handleEvent(201, ...) uses,
     * creating it if needed, and null for every other group.
     */
    public AdScene getScene(int group) {
        AdScene scene = null;
        switch (group) {
            case 201:
                if (scene201 == null) {
                    scene201 = new OuterScene(application, module);
                }
                scene = scene201;
                break;
        }
        return scene;
    }

    // Scenes whose result is not reported count as handled
    public boolean handleEvent(int group, boolean splash) {
        // Unknown groups reach default and return false; for example, 210 has a pool in the
        // registry but no case here, so handleEvent(210, ...) is false.
        boolean ret = true;
        switch (group) {
            case 201:
                if (scene201 == null) {
                    scene201 = new OuterScene(application, module);
                }
                ret = scene201.requestAd(group,splash);
                break;
            case 203:
                if (scene203 == null) {
                    scene203 = new SmartCoolScene(application, module);
                }
                scene203.loadAd(group,splash);
                break;
            case 204:
                if (scene204 == null) {
                    scene204 = new SwipeGuideScene(application, module);
                }
                ret = scene204.showSwipeGuide(group,splash);
                break;
            case 205:
                if(scene205 == null){
                    scene205 = new HandLineScene(application, module);
                }
                scene205.loadAd(group,splash);
                break;
            case 206:
                if (scene206 == null) {
                    scene206 = new WeatherGuideScene(application, module);
                }
                scene206.loadWeatherGuide(group,splash);
                break;
            case 207:
                if (scene207 == null) {
                    scene207 = new WeatherScene(application, module);
                }
                scene207.loadAd(group,splash);
                break;
            case 208:
                if(scene208 == null){
                    scene208 = new SwipeReplaceScene(application, module);
                }
                ret = scene208.loadAd(group,splash);
                break;
            case 209:
                if(scene209 == null){
                    scene209 = new WeatherReplaceScene(application,module);
                }
                ret = scene209.showAd(group,splash);
                break;
            case 211:
            case 212:
                if(scene211 == null){
                    scene211 = new SmartMonitorScene(application, module);
                }
                scene211.loadAd(group,splash);
                break;
            case 213:
                if(scene213 == null){
                    scene213 = new CheckScene(application, module);
                }
                // This case only checks availability; splash is not passed to the scene.
                ret = scene213.hasAd(group);
                break;
            case 214:
                if(scene214 == null){
                    scene214 = new DeferredScene(application, module);
                }
                ret = scene214.requestAd(group, splash);
                break;
            case 215:
                if(scene215 == null){
                    scene215 = new DeferredScene(application, module);
                }
                ret = scene215.requestAd(group, splash);
                break;
            case 216:
                if(scene216 == null){
                    scene216 = new DeferredScene(application, module);
                }
                ret = scene216.requestAd(group, splash);
                break;
            case 217:
                if(scene217 == null){
                    scene217 = new DeferredScene(application, module);
                }
                ret = scene217.requestAd(group, splash);
                break;
            case 218:
                if(scene218 == null){
                    scene218 = new DeferredScene(application, module);
                }
                ret = scene218.requestAd(group, splash);
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Only 205 is handled, and it returns true once loadAdMode has been called, whatever that call
     * does. It shares scene205 with handleEvent, so a later createView(205) uses the same
     * instance. Any other group returns false without creating a scene.
     */
    public boolean handleEventWithValue(int group, boolean splash, int value) {
        boolean ret = false;
        switch (group) {
            case 205:
                if(scene205 == null){
                    scene205 = new HandLineScene(application, module);
                }
                scene205.loadAdMode(group,splash,value);
                ret = true;
                break;
        }
        return ret;
    }

    public View createView(int group) {
        View ret = null;
        // The pool is fetched before the switch even for groups with no case; it is null for ids
        // the registry lacks or before initSlots has run, and is passed on to getView as is.
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(group);
        switch (group) {
            case 203:
                // A view is produced only if handleEvent already created this scene; for example,
                // createView(203) before handleEvent(203, ...) returns null. Groups 201, 204, 206,
                // 207 and 213 to 218 always return null.
                if (scene203 != null) {
                    ret = scene203.getView(group, pool);
                }
                break;
            case 205:
                if (scene205 != null) {
                    ret = scene205.getView(group, pool);
                }
                break;
            case 208:
                if (scene208 != null) {
                    ret = scene208.getView(group, pool);
                }
                break;
            case 209:
                if (scene209 != null) {
                    ret = scene209.getView(group, pool);
                }
                break;
            case 211:
            case 212:
                if (scene211 != null) {
                    ret = scene211.getView(group, pool);
                }
                break;
        }
        return ret;
    }

    /**
     * After a release, the next handleEvent for a nulled group builds a new scene instance.
     */
    public void releaseScene(int group) {
        // Groups 204, 206 and 207 have no case here, so this method never resets or drops their
        // scenes.
        switch (group) {
            case 201:
                if (scene201 != null) {
                    // Group 201's scene is reset but kept, so getScene(201) and handleEvent(201,
                    // ...) reuse the same instance afterwards.
                    scene201.reset();
                }
                break;
            case 203:
                if (scene203 != null) {
                    scene203.reset();
                    scene203 = null;
                }
                break;
            case 205:
                if(scene205 != null){
                    scene205.reset();
                    scene205 = null;
                }
                break;
            case 208:
                if(scene208 != null){
                    scene208.reset();
                    scene208 = null;
                }
                break;
            case 209:
                if(scene209 != null){
                    scene209.reset();
                    scene209 = null;
                }
                break;
            case 211:
            case 212:
                if(scene211 != null){
                    scene211.reset();
                    scene211  = null;
                }
                break;
            case 213:
                if(scene213 != null){
                    scene213.reset();
                    scene213 = null;
                }
                break;
            case 214:
                if(scene214 != null){
                    scene214.reset();
                    scene214 = null;
                }
                break;
            case 215:
                if(scene215 != null){
                    scene215.reset();
                    scene215 = null;
                }
                break;
            case 216:
                if(scene216 != null){
                    scene216.reset();
                    scene216 = null;
                }
                break;
            case 217:
                if(scene217 != null){
                    scene217.reset();
                    scene217 = null;
                }
                break;
            case 218:
                if(scene218 != null){
                    scene218.reset();
                    scene218 = null;
                }
                break;
        }
    }
}
