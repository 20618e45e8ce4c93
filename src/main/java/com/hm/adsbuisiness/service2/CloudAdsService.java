/*
 * Contract for producing the parsed list of channel configs, and for fetching the raw config text
 * with a given request value.
 */
package com.hm.adsbuisiness.service2;

import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.IService;

import java.util.List;

public interface CloudAdsService extends IService {

    public List<ChannelConfig> fetchAdsList() throws ApiException;

    public String fetchRawConfig(String sign) throws Exception;
}
