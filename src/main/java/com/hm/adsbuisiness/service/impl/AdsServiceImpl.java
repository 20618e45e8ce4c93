/*
 * Fetches the ads config through the secure request base and parses it into channel configs.
 * getUrl returns configJson, which stays null until setChannel or setConfigJson is called, so one
 * of them must come first. fetchAdsConfig sends a request whose path comes from the factory and
 * decodes the reply as UTF-8. parseAds passes the raw bytes to an AdConfigParser that is set up
 * from the ads module's state.
 */
package com.hm.adsbuisiness.service.impl;

import com.hm.adsbuisiness.AdsModule;
import com.hm.adsbuisiness.R;
import com.hm.adsbuisiness.config.AdConfigParser;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdsService;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.request.SecureApiRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AdsServiceImpl extends SecureApiRequest implements AdsService {
	/**
	 * Base URL returned by getUrl, with the request path from AdsRequestFactory added after it.
	 */
	public String configJson = null;
	private AdsRequestFactory requestFactory;

	public AdsServiceImpl(AMApplication context, AdsRequestFactory requestFactory) {
		super(context, requestFactory);
		this.requestFactory = requestFactory;
	}

	public void setConfigJson(String configJson) {
		this.configJson = configJson;
	}

	/**
	 * Points the cloud config requests at the config server of the ad_config_url setting, under
	 * the given channel: <url><channel>/<request path>.
	 */
	public void setChannel(String channel) {
		setConfigJson(application.getString(R.string.ad_config_url) + channel + "/");
	}

	@Override
	protected String getUrl() {
		return configJson;
	}

	@Override
	public List<ChannelConfig> parseAds(byte[] data) throws ApiException {
		AdConfigParser p = new AdConfigParser();
		// The module registered as "ads_module" must be an AdsModule, or this cast throws
		// ClassCastException.
		AdsModule module = (AdsModule) application.getModule("ads_module");
		if (module.isInitialized()) {
			p.enableTestMode();
		}
		p.setFbIdEnabled(module.isFacebookInstalled());
		p.parseBytes(data);
		return p.getAdList();
	}

	@Override
	public String fetchAdsConfig(String defaultValue) throws ApiException {
		byte[] responseBytes = executeRequest(requestFactory.createRequest(defaultValue));
		String resultRtn;
		try {
			resultRtn = new String(responseBytes, "UTF-8");
			return resultRtn;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new ApiException(5, "数据解析异常");
		}


	}
}
