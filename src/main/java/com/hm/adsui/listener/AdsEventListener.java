/*
 * Base listener for ad events whose methods are all empty, so subclasses override only the shown,
 * clicked, closed or failed callbacks they need.
 */
package com.hm.adsui.listener;

import com.hm.adsbuisiness.model.ChannelConfig;

public class AdsEventListener {
	/**
	 * 广告展示
	 */
	public void onAdShown(ChannelConfig channel){

	}

	public void onAdShownAt(ChannelConfig channel, int maxItems){

	}
	public void onAdClicked(ChannelConfig channel){

	}

	public void onAdClosed(ChannelConfig channel){

	}

	public void onAdFailed(ChannelConfig channel, int code){

	}


}
