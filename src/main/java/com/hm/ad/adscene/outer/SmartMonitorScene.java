/*
 * Runs one ad scene shared by two smart monitor variants, picked by the type code passed to loadAd
 * and kept in adType. loadAd looks up a task and an ad pool for that code, and loads the pool's
 * first item when the task allows it or the caller forces it. The overridden AdScene hooks then
 * use adType. onLoaded posts a loaded message per network type to the application. The request,
 * failure, click and show hooks send analytics records whose label depends on both the network
 * type and adType. onShow also reports the show to the task, and reset clears the task and
 * preloads again for the same adType.
 */
package com.hm.ad.adscene.outer;

import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdScene;
import com.hm.ad.helper.AdGaReporter;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.AdTask;
import com.hm.ad.view.card.SmartCoolCardView;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.base.android.mob.AMApplication;

import java.util.List;

public class SmartMonitorScene extends AdScene {

    /**
     * Task looked up by the current type code. loadAd uses its check to gate loading, and onShow
     * calls its onShown. reset sets it back to null.
     */
    private AdTask monitor;
    // 211: smart monitor, 212: smart monitor on uninstall
    private int adType;

    public SmartMonitorScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdSceneViewBase createCardView() {
        // Each scene renders its ads in a SmartCoolCardView built on the application context.
        return new SmartCoolCardView(application);
    }

    @Override
    public void reset(){
        super.reset();
        // With the task dropped, onShow skips onShown until loadAd fetches a task again.
        monitor = null;
        // Preloads with the type from the most recent loadAd; before any loadAd has run, adType
        // still holds its default of 0.
        preload(adType);
    }

    public void loadAd(int type, boolean isNow) {
        // adType is stored first because every callback below picks its message or record from it,
        // so an ad loaded for 212 reports under the uninstall labels.
        adType = type;
        // Forgets the ad from any earlier load before a new one is requested.
        currentAd = null;
        monitor = module.getServiceRegistry().getServiceByCode(type);
        // The task's onLoad runs on every call before the pool is looked at, even when nothing
        // ends up loaded.
        monitor.onLoad();
        WeightedAdPool layout = module.getAdSlotRegistry().getPool(type);
        if (layout != null) {
            List<ChannelConfig> list = layout.getItems();
            if (null != list && !list.isEmpty()) {
                // Only the first configured item is tried; the rest of the pool is not used here.
                ChannelConfig config = list.get(0);
                // instanceof also rejects null, and only an AdItem can be passed to loadItem.
                if (config != null && config instanceof AdItem) {
                    // isNow bypasses the task's check; with isNow false, the item loads only when
                    // check accepts the config.
                    if (isNow || monitor.check(config)) {
                        loadItem((AdItem) config);
                    }
                }
            }
        }
    }

    @Override
    protected void onRequest() {
        super.onRequest();
        // Only codes 211 and 212 record a request; any other adType sends nothing beyond the base
        // handling.
        if (adType == 211) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_smart_monitor");
        } else if (adType == 212) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_smart_monitor_uninstall");
        }
    }

    @Override
    protected void onDapRequest() {
        super.onDapRequest();
        // Same 211/212 split as onRequest, using the is_dap labels.
        if (adType == 211) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_da_smart_monitor_is_dap");
        } else if (adType == 212) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_da_smart_monitor_uninstall_is_dap");
        }
    }

    @Override
    protected void onRequestFail() {
        super.onRequestFail();
        // Runs after the base failure handling and records one failure event per variant.
        if (adType == 211) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_fail_smart_monitor");
        } else if (adType == 212) {
            AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_all_fail_smart_monitor_uninstall");
        }
    }

    @Override
    protected void onLoaded(int type) {
        // arg2 carries adType so the receiver can tell the two variants apart; what is set per
        // network type below.
        final Message message = Message.obtain();
        message.arg2 = adType;
        // Type codes map to messages as follows: 2 to am_banner, 4 to am_native, 3 to fb, 7 to
        // mp_banner, 9 to mp_native and 1 to da. Any other code sends nothing.
        switch (type) {
            case 2:
                message.what = AdMessages.msg_ad_smart_monitor_am_banner_loaded;
                application.sendMessage(message);
                break;
            case 4:
                message.what = AdMessages.msg_ad_smart_monitor_am_native_loaded;
                application.sendMessage(message);
                break;
            case 3:
                String imageUrl = "";
                try {
                    // Only for type 3 is currentAd read as a NativeAd2. If getImageUrl throws an
                    // AdException, imageUrl stays empty and the image load below still runs.
                    imageUrl = ((NativeAd2) currentAd).getImageUrl();
                } catch (AdException e) {
                    e.printStackTrace();
                }

                // the loaded message is sent once the ad image is ready
                Glide.with(application)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<GlideDrawable>() {
                            // Only onResourceReady is overridden, so if the image never arrives,
                            // no fb loaded message is posted.
                            @Override
                            public void onResourceReady(GlideDrawable value, GlideAnimation<? super GlideDrawable> emitter) {
                                // The id is set inside the callback, while arg2 still holds the
                                // adType from when onLoaded ran, even if a later loadAd has
                                // changed it.
                                message.what = AdMessages.msg_ad_smart_monitor_fb_loaded;
                                // The outer-class qualifier reaches the scene's application from
                                // inside the anonymous target.
                                SmartMonitorScene.this.application.sendMessage(message);
                            }
                        });
                break;
            case 7:
                message.what = AdMessages.msg_ad_smart_monitor_mp_banner_loaded;
                application.sendMessage(message);
                break;
            case 9:
                message.what = AdMessages.msg_ad_smart_monitor_mp_native_loaded;
                application.sendMessage(message);
                break;
            case 1:
                message.what = AdMessages.msg_ad_smart_monitor_da_loaded;
                application.sendMessage(message);
                break;
        }
    }

    @Override
    protected void onClosed(int type) {
    }

    @Override
    protected void onPrepare(int type) {
        // Every type falls to default and returns, so nothing is prepared for any network.
        switch (type) {
            default:
                return;
        }
    }

    @Override
    protected void onLoadFail(int type, int code) {
        // Codes 2, 4 and 1 append the error code in parentheses. For example, type 2 with adType
        // 211 and code 3 records ad_request_admob_fail_smart_monitor(3). Codes 7 and 9 leave the
        // code out, and other types record nothing.
        switch (type) {
            case 2: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_admob_fail_smart_monitor(" + code + ")");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_admob_fail_smart_monitor_uninstall(" + code + ")");
                }
            }
            break;
            case 7: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_mp_banner_fail_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_mp_banner_fail_smart_monitor_uninstall");
                }
            }
            break;
            case 4: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_am_native_fail_smart_monitor(" + code + ")");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_am_native_fail_smart_monitor_uninstall(" + code + ")");
                }
            }
            break;
            case 9: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_mp_native_fail_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_mp_native_fail_smart_monitor_uninstall");
                }
            }
            break;
            case 1: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_dap_fail_smart_monitor(" + code + ")");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "request", "ad_request_dap_fail_smart_monitor_uninstall(" + code + ")");
                }
            }
            break;
        }
    }

    @Override
    protected void onClick(int type) {
        // One click record per network type and variant. For example, type 3 with adType 212
        // records ad_click_fb_smart_monitor_uninstall. Other type codes, or an adType other than
        // 211 or 212, record nothing.
        switch (type) {
            case 2: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_am_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_am_smart_monitor_uninstall");
                }
            }
            break;
            case 7: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_mp_banner_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_mp_banner_smart_monitor_uninstall");
                }
            }
            break;
            case 4: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_am_native_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_am_native_smart_monitor_uninstall");
                }
            }
            break;
            case 3: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_fb_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_fb_smart_monitor_uninstall");
                }
            }
            break;
            case 1: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_da_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "click", "ad_click_da_smart_monitor_uninstall");
                }
            }
            break;
        }
    }

    @Override
    protected void onShow(int type) {
        // The task hears of the show before any record is sent. It is null after reset until the
        // next loadAd, and then the call is skipped.
        if (null != monitor) {
            monitor.onShown();
        }
        // The per-network record comes first, then the overall record below. A type 4 show with
        // adType 212 sends ad_show_am_native_smart_monitor_uninstall and then
        // ad_show_all_smart_monitor_uninstall.
        switch (type) {
            case 2: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_smart_monitor_uninstall");
                }
            }
            break;
            case 7: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_mp_banner_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_mp_banner_smart_monitor_uninstall");
                }
            }
            break;
            case 4: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_native_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_am_native_smart_monitor_uninstall");
                }
            }
            break;
            case 9: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_mp_native_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_mp_native_smart_monitor_uninstall");
                }
            }
            break;
            case 3: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_fb_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_fb_smart_monitor_uninstall");
                }
            }
            break;
            case 1: {
                if (adType == 211) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_da_smart_monitor");
                } else if (adType == 212) {
                    AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_da_smart_monitor_uninstall");
                }
            }
            break;
        }

        // Sent for each show of either variant, whatever the type code, even one the switch above
        // ignores.
        if (adType == 211) {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_all_smart_monitor");
        } else if (adType == 212) {
            AdGaReporter.sendGaRecord(application, "ad", "show", "ad_show_all_smart_monitor_uninstall");
        }
    }
}
