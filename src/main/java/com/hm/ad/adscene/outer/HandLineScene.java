/*
 * Loads the first item of a group's pool into a scene shown through a SmartCoolCardView. Unless
 * the load is forced, a ScreenOnDailyLimit check gates it. The request, show, click and load-fail
 * callbacks report analytics, and onLoaded posts an application message for some channel codes.
 * The mode field set by loadAdMode picks the label set for those reports. Callbacks read mode when
 * they run, so a later loadAdMode call also changes the labels of events from an earlier request.
 */
package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.ScreenOnDailyLimit;
import com.hm.ad.view.card.SmartCoolCardView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class HandLineScene extends AdScene {

    /**
     * 0 and 1 select the hand-line and smart-charging-cpu labels. Any other value skips every
     * mode-dependent event.
     */
    private int mode;

    public HandLineScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        return new SmartCoolCardView(application);
    }

    @Override
    public void reset() {
        super.reset();
        preload(205);
    }


    /**
     * Same as loadAdMode with mode 0.
     */
    public void loadAd(int group, boolean isForce) {
        loadAdMode(group,isForce,0);
    }

    /**
     * Sets the mode and clears currentAd before any check, so even an early return changes the
     * labels and leaves no earlier ad current. Only list.get(0) is tried. With isForce the policy
     * is never consulted. The loadItem result is not passed back: both outcomes just end the
     * method.
     */
    public void loadAdMode(int group, boolean isForce,int _mode) {
        mode = _mode;
        currentAd = null;
        ScreenOnDailyLimit policy = module.getServiceRegistry().getScreenOnDailyLimit();
        WeightedAdPool HnadLine_pool = module.getAdSlotRegistry().getPool(group);
        if(HnadLine_pool==null) return;
        List<ChannelConfig> list = HnadLine_pool.getItems();
        if (list == null || list.isEmpty()) return ;
        ChannelConfig testA = list.get(0);
        if (testA != null && testA instanceof AdItem) {
            if (!isForce) {
                if (!policy.check(testA)) {

                    return ;
                }
            }
            if (loadItem((AdItem) testA)) {

                return;
            }
        }
    }

    @Override
    protected void onRequest() {
        super.onRequest();
        // Runs after the base handling. A mode other than 0 or 1 sends nothing.
        if(mode==0) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_hand_line");
        }else if(mode==1) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_smart_charging_cpu");
        }
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        if(mode==0) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_hand_line_fail");
        }else if(mode==1){
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_fail_smart_charging_cpu");
        }
    }

    @Override
    protected void onLoaded(int channel) {
        // Channels 1, 3, 4 and 9 share one loaded message and channel 2 has its own. Channel 5 and
        // any other code post nothing.
        switch (channel) {
            case 1:
            case 3:
            case 4:
            case 9:
                application.sendEmptyMessage(AdMessages.msg_ad_outer_hand_line_da_loaded);
                break;
            case 2:
                application.sendEmptyMessage(AdMessages.msg_ad_outer_hand_line_am_loaded);
                break;
            case 5:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClosed(int channel) {
    }



    @Override
    protected void onClick(int channel) {
        // Clicks on channels 1 to 4 all send the same message code through sendMessageRecord; only
        // the label changes with channel and mode. Channel 9 and other codes log no click.
        switch (channel) {


            case 1:
                if(mode==0) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_da_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_da_smart_charging_cpu");
                }
                break;

            case 2:
                if(mode==0) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_am_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_am_smart_charging_cpu");
                }
                break;
            case 3:
                if(mode==0) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_fb_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_fb_smart_charging_cpu");
                }
                break;
            case 4:
                if(mode==0) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_am_native_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendMessageRecord(application, AdMessages.msg_ad_clean_outer_hand_line_click, "ad", "click", "ad_click_am_native_smart_charging_cpu");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShow(int channel) {
        // Channel 9 has a label only in mode 0.
        switch (channel) {
            case 1:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_da_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_da_smart_charging_cpu");
                }
                break;
            case 2:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_smart_charging_cpu");
                }
                break;
            case 3:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_fb_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_fb_smart_charging_cpu");
                }
                break;
            case 4:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_native_hand_line");
                }else if(mode==1) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_native_smart_charging_cpu");
                }
                break;

            case 9:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_mp_native_hand_line");
                }
                break;
            default:
        }
        // Mode 1 also logs a total show event after the per-channel one, even for unlisted
        // channels. Mode 0 logs no total.
        if(mode==0) {
        }else if(mode==1) {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_all_smart_charging_cpu");
        }
    }

    @Override
    protected void onPrepare(int channel) {
        // Every channel falls to default, so prepare has no effect here.
        switch (channel) {
            default:
                break;
        }
    }

    @Override
    protected void onLoadFail(int channel, int code) {
        // Only mode 0 logs load failures, and codes 3 and 4 log nothing. code is appended, e.g. code =
        // 5 gives "ad_request_hand_line_dap_fail(5)".
        switch (channel) {
            case 1:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_hand_line_dap_fail" + "(" + code + ")");
                }else if(mode==1){

                }
                break;
            case 2:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_hand_line_admob_fail" + "(" + code + ")");
                }else if(mode==1){

                }
                break;
            case 3:
                break;
            case 4:
                break;
            // Unlike channels 1 and 2, channel 9's label carries no code.
            case 9:
                if(mode==0) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_hand_line_mp_native_fail");
                }else if(mode==1){

                }
                break;
            default:
                break;
        }
    }
}
