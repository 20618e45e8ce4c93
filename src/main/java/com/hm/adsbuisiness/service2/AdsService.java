/*
 * Contract for fetching the ads config text with a given request value, and for parsing raw config
 * bytes into channel configs.
 */
package com.hm.adsbuisiness.service2;

import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.IService;

import java.util.List;

public interface AdsService extends IService {

    public List<ChannelConfig> parseAds(byte[] data) throws ApiException;

    public String fetchAdsConfig(String sign) throws ApiException;

}
