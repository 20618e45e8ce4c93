/*
 * Requests ads for a cover-card scene from a weighted pool and reports each request, load, show,
 * click and failure as analytics events, with labels chosen by the ad source code and by mode.
 * loadAdForMode sets mode and clears currentAd, then hands the picked item to the inherited
 * loadItem. The lifecycle callbacks that fire afterwards read that mode to choose foreground (0)
 * or smart-charging-memory (1) labels, and most of them stay silent for any other mode. Events
 * pass through logEvent or logEventWithCode, which drop them once logEnabled has been cleared by
 * picking the item with id 610005.
 */
package com.hm.ad.adscene.interstitial;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.view.card.CoverCardView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

public class ForegroundAdScene extends AdScene{

    /**
     * Reporting mode for the current load, where 0 selects foreground labels and 1 selects
     * smart-charging-memory labels. It keeps its value until the next loadAdForMode call.
     */
    private int mode;

    /**
     * Gate for every analytics call made through logEvent and logEventWithCode. It starts true and
     * is only set to false, in loadAdForMode, and nothing here sets it back. After id 610005 is
     * picked once, later loads on this instance send no analytics either, though onLoaded messages
     * still go out.
     */
    private boolean logEnabled = true;

    public ForegroundAdScene(AMApplication application, ADModule adModule) {
        super(application, adModule);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        // Cards for this scene are CoverCardView instances built on the application context.
        return new CoverCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        // After the base reset, a new preload is started with this scene's fixed code.
        preload(102);
    }

    public boolean loadAd(int poolId, boolean check) {
        // Defaults to foreground reporting (mode 0); check is passed along, but loadAdForMode does
        // not read it.
        return loadAdForMode(poolId, check, 0);
    }

    /**
     * Loads an ad for the given reporting mode
     *
     * @param poolId adpool id
     * @param check  not used
     * @param mode   0 reports foreground events, 1 reports smart charging memory events
     * @return false if the pool yields no ad item
     */
    public boolean loadAdForMode(int poolId, boolean check, int mode) {
        // mode is set before loadItem so that callbacks fired during the load read the new value.
        // Clearing currentAd keeps an earlier ad from being used.
        this.mode = mode;
        this.currentAd = null;
        // The pool returned here is used without a null check, so poolId must name a registered
        // pool; pickAd returning null makes the load fail.
        WeightedAdPool pool = module.getAdSlotRegistry().getPool(poolId);
        ChannelConfig items = pool.pickAd();
        if (null == items) {
            return false;
        } else {
            // The id test runs before the type test, so picking id 610005 turns logging off even
            // when that config is not an AdItem and the method returns false.
            if(items.getId() == 610005){
                logEnabled = false;
            }
            // Only AdItem configs can be loaded; any other ChannelConfig kind returns false
            // without a request.
            if(items instanceof AdItem){
                return loadItem((AdItem)items);
            }else{
                return false;
            }
        }
    }

    @Override
    protected void onRequest() {
        super.onRequest();
        // A request in any mode other than 0 or 1 is not reported.
        if (mode == 0) {
            logEvent("ad", "request", "ad_request_all_foreground");
        } else if (mode == 1) {
            logEvent("ad", "request", "ad_request_all_smart_charging_memory");
        }
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        // Mode 0 failures are reported only per source error in onLoadFail.
        switch (mode) {
            case 0:
                break;
            // A mode 1 request failure is reported only as this single total, with no per-source
            // events from onLoadFail.
            case 1:
                logEvent("ad", "request", "ad_request_all_fail_smart_charging_memory");
                break;
        }
    }

    @Override
    protected void onLoaded(int source) {
        // onLoaded ignores both mode and logEnabled and posts an application message instead.
        // Sources 1, 3, 4 and 9 share the da-loaded message, source 2 has its own, and any other
        // source posts nothing.
        switch (source) {
            case 1:
            case 3:
            case 4:
            case 9:
                application.sendEmptyMessage(AdMessages.msg_ad_front_result_da_loaded);
                break;
            case 2:
                application.sendEmptyMessage(AdMessages.msg_ad_front_result_am_loaded);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClosed(int source) {
    }

    @Override
    protected void onClick(int source) {
        // Each click is forwarded with a result message code plus a label picked by source and
        // mode, and sources 2 and 4 share the left-application code. A source outside 1 to 4, or a
        // mode other than 0 or 1, sends nothing.
        switch (source) {
            case 2: {
                switch (mode) {
                    case 0:
                        logEventWithCode(AdMessages.msg_ad_front_result_am_left_application, "ad", "click", "ad_click_admob_foreground");
                        break;
                    case 1:
                        logEventWithCode(AdMessages.msg_ad_front_result_am_left_application, "ad", "click", "ad_click_am_smart_charging_memory");
                        break;
                }
                break;
            }
            case 1: {
                switch (mode) {
                    case 0:
                        logEventWithCode(AdMessages.msg_ad_front_result_da_click, "ad", "click", "ad_click_dap_foreground");
                        break;
                    case 1:
                        logEventWithCode(AdMessages.msg_ad_front_result_da_click, "ad", "click", "ad_click_da_smart_charging_memory");
                        break;
                }
                break;
            }
            case 3: {
                switch (mode) {
                    case 0:
                        logEventWithCode(AdMessages.msg_ad_front_result_fb_click, "ad", "click", "ad_click_fb_foreground");
                        break;
                    case 1:
                        logEventWithCode(AdMessages.msg_ad_front_result_fb_click, "ad", "click", "ad_click_fb_smart_charging_memory");
                        break;
                }
                break;
            }
            case 4: {
                switch (mode) {
                    case 0:
                        logEventWithCode(AdMessages.msg_ad_front_result_am_left_application, "ad", "click", "ad_click_am_native_foreground");
                        break;
                    case 1:
                        logEventWithCode(AdMessages.msg_ad_front_result_am_left_application, "ad", "click", "ad_click_am_native_smart_charging_memory");
                        break;
                }
                break;
            }
        }
    }

    @Override
    protected void onShow(int source) {
        // The first switch logs a per-source show label. Source 9 has only a foreground label, so
        // a mode 1 show from source 9 logs just the total below.
        switch (source) {
            case 2: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "show", "ad_show_admob_foreground");
                        break;
                    case 1:
                        logEvent("ad", "show", "ad_show_am_smart_charging_memory");
                        break;
                }
                break;
            }
            case 1: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "show", "ad_show_dap_foreground");
                        break;
                    case 1:
                        logEvent("ad", "show", "ad_show_da_smart_charging_memory");
                        break;
                }
                break;
            }
            case 3: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "show", "ad_show_fb_foreground");
                        break;
                    case 1:
                        logEvent("ad", "show", "ad_show_fb_smart_charging_memory");
                        break;
                }
                break;
            }
            case 4: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "show", "ad_show_am_native_foreground");
                        break;
                    case 1:
                        logEvent("ad", "show", "ad_show_am_native_smart_charging_memory");
                        break;
                }
                break;
            }
            case 9: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "show", "ad_show_mp_native_foreground");
                        break;
                }
                break;
            }
        }
        // Every show is also counted once in its mode's all-sources total, whatever the source.
        switch (mode) {
            case 0:
                logEvent("ad", "show", "ad_show_all_foreground");
                break;
            case 1:
                logEvent("ad", "show", "ad_show_all_smart_charging_memory");
                break;
        }
    }

    @Override
    protected void onPrepare(int source) {
        // Only mode 0 reports per-source preparation; the mode 1 branches log nothing, and sources
        // other than 1, 2 and 9 are ignored.
        switch (source) {
            case 1: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "request", "ad_request_native_foreground");
                        break;
                    case 1:
                        break;
                }
                break;
            }
            case 2: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "request", "ad_request_admob_foreground");
                        break;
                    case 1:
                        break;
                }
                break;
            }
            case 9: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "request", "ad_request_mp_native_foreground");
                        break;
                }
                break;
            }
        }
    }

    @Override
    protected void onLoadFail(int source, int error) {
        // The error code is appended in parentheses. For example, source 2 failing with error 3 in
        // mode 0 logs ad_request_all_admob_fail_foreground(3), while source 9 leaves the code out.
        switch (source) {
            case 1: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "request", "ad_request_native_fail_foreground(" + String.valueOf(error) + ")");
                        break;
                    case 1:
                        break;
                }
                break;
            }
            case 2: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "request", "ad_request_all_admob_fail_foreground(" + String.valueOf(error) + ")");
                        break;
                    case 1:
                        break;
                }
                break;
            }
            case 9: {
                switch (mode) {
                    case 0:
                        logEvent("ad", "request", "ad_request_mp_native_fail_foreground");
                        break;
                }
                break;
            }
        }
        // In mode 0 any source failure also logs the all-failed total. A failure from source 1, 2
        // or 9 therefore yields two events, and a failure from any other source yields only this
        // one.
        switch (mode) {
            case 0:
                logEvent("ad", "request", "ad_request_all_failed_foreground");
                break;
            case 1:
                break;
        }
    }

    /**
     * Sends a plain analytics record, unless logEnabled has been cleared.
     */
    private void logEvent(String category, String action, String label){
        if(logEnabled){
            AdGaReporter.sendGaRecord(application, category, action, label);
        }
    }

    /**
     * Same gate as logEvent, but the record also carries a result message code.
     */
    private void logEventWithCode(int code, String category, String action, String label){
        if(logEnabled){
            AdGaReporter.sendMessageRecord(application, code, category, action, label);
        }
    }
}
