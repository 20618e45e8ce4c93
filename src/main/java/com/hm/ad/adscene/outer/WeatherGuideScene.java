/*
 * Decides whether to show the weather guide for a pool type code: loadWeatherGuide takes only the
 * first config of that pool and hands it to checkAndShow. There the NetworkScreenOnDailyLimit task
 * from the service registry is loaded. The guide message is posted only if the task accepts the
 * config or isNow is set, and both location and storage permissions are granted. A posted show is
 * first recorded with onShown.
 */
package com.hm.ad.adscene.outer;

import android.Manifest;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.ad.adscene.AdSceneCore;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ad.task.NetworkScreenOnDailyLimit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class WeatherGuideScene extends AdSceneCore {

    private NetworkScreenOnDailyLimit weatherGuide;

    public WeatherGuideScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    public void loadWeatherGuide(int type, boolean isNow) {
        WeightedAdPool layout = module.getAdSlotRegistry().getPool(type);
        if (layout != null) {
            List<ChannelConfig> list = layout.getItems();
            if (null != list && !list.isEmpty()) {
                ChannelConfig config = list.get(0);
                if (config != null) {
                    checkAndShow(config, isNow);
                }
            }
        }
    }

    private void checkAndShow(ChannelConfig config, boolean isNow) {
        weatherGuide = module.getServiceRegistry().getNetworkScreenOnDailyLimit();
        weatherGuide.onLoad();
        // isNow skips the task check but never the permission check.
        if ((isNow || weatherGuide.check(config)) && AndPermission.hasPermission(application,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            weatherGuide.onShown();
            application.sendEmptyMessage(AdMessages.msg_weather_guide_show);
        }
    }

}
