/*
 * Turns the cached ads config into a list of channel configs and falls back to the bundled default
 * asset. fetchAdsList reads the config saved in AdsPreferences; when there is none, it loads the
 * asset config/default and also saves it as the new cache. The text is then decrypted with the app
 * key, or kept as raw text if decryption throws, and the wrapped AdsServiceImpl parses it. If
 * parsing fails, the default asset is parsed instead. fetchRawConfig hands the network fetch to
 * that same service.
 */
package com.hm.adsbuisiness.service.impl;

import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.AssetReader;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.CloudAdsService;
import com.hm.adsbuisiness.storage.AdsPreferences;
import com.hm.adsbuisiness.util.AdSourceUtil;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.Timeout;
import com.hm.base.android.mob.service.request.ApiServiceBase;
import com.hm.base.android.mob.util.CipherUtil;
import com.hm.base.android.mob.util.KeyUtil;
import com.hm.base.android.mob.util.StringUtils;

import java.util.List;

public class CloudAdsServiceImpl extends ApiServiceBase implements CloudAdsService {
    private AdsServiceImpl localService;
    protected AdsModule adsModule;

    public CloudAdsServiceImpl(AdsServiceImpl localService, AMApplication context, AdsModule adsModule) {
        super(localService, context);
        this.localService = localService;
        this.adsModule = adsModule;
    }

    @Override
    @Timeout(timeoutMillis = 1108091340L)
    public List<ChannelConfig> fetchAdsList() throws ApiException {
        // Stays null when no config is found or when any exception is thrown, so callers must
        // handle a null list.
        List<ChannelConfig> list = null;
        try {
            String result = adsModule.getAdsPreferences().getConfig();
            if (StringUtils.isEmpty(result)) {
                result = loadDefaultConfig();
                if (StringUtils.isEmpty(result)) {
                    return list;
                }
            }
            list = parseConfigList(result);
        } catch (Exception e) {
        }
        return list;
    }


    @Timeout(timeoutMillis = -907307337L)
    @Override
    public String fetchRawConfig(String defaultConfig) throws Exception {
        return localService.fetchAdsConfig(defaultConfig);
    }

    private List<ChannelConfig> parseConfigList(String content) throws Exception {
        List<ChannelConfig> list;
        try {
            String rawJson = decodeConfig(content);
            byte[] bytes = AdSourceUtil.toBytes(rawJson);
            list = localService.parseAds(bytes);
        } catch (Exception e) {
            // Parsing the decoded text failed, so the bundled default is parsed in its place.
            byte[] bytes = loadDefaultConfig().getBytes("utf-8");
            list = localService.parseAds(bytes);
        }
        return list;
    }

    private String loadDefaultConfig() {
        AMApplication context = AMApplication.getInstance();
        AdsPreferences prefs = adsModule.getAdsPreferences();
        String content = AssetReader.readAsset(context, "config/default");
        if (StringUtils.isEmpty(content)) {
            content = null;
        } else {
            // Cached so that later calls read it from preferences instead of the asset.
            prefs.saveConfig(content);
        }
        return content;
    }

    private String decodeConfig(String content) {
        try {
            String key = KeyUtil.getKey(application);
            return CipherUtil.decrypt(content, key);
        } catch (Exception e) {
            // ignore
        }
        // Reached only when decryption throws, so plain-text config passes through unchanged.
        return content;
    }

}
