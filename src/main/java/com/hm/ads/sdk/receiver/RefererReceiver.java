/*
 * Handles install-referrer broadcasts by reading the "referrer" extra and pulling a channel value
 * from its query string. That channel is recorded through AdsSdkManager, and the raw referrer is
 * reported. The broadcast is then handed to the other receivers of this package that listen for
 * the same action. The query key is read from MobConfig when the application and its config exist.
 */
package com.hm.ads.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.hm.ads.sdk.AdsSdkManager;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.config.MobConfig;

import java.util.HashMap;
import java.util.Map;

public class RefererReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null){
			String referrer = intent.getStringExtra("referrer");
			if (!TextUtils.isEmpty(referrer)){
				// Fallback key, kept only when there is no application instance or no settings
				// holder.
				String channelParam = "cpro";
				AMApplication application = AMApplication.getInstance();
				if (application != null) {
					MobConfig config = application.getSettingsHolder();
					if (config != null) {
						channelParam = config.getChannelParam();
					}
				}
				String currentChannel = AdsSdkManager.getInstance().getReferrerChannel();
				// The referrer is lowercased before parsing, and parseReferrer lowercases again,
				// so every key is lowercase and a key from config is compared against lowercase
				// text.
				Map<String, String> params = parseReferrer(referrer.toLowerCase());
				if (params.containsKey(channelParam)) {
					String channel = params.get(channelParam);
					AdsSdkManager.getInstance().setReferrer(channel);
				} else if (currentChannel.equals("organic") || currentChannel.equals("other")) {
					if (referrer.toLowerCase().contains("utm_medium=organic")) {
						AdsSdkManager.getInstance().setReferrer("organic");
					} else {
						AdsSdkManager.getInstance().setReferrer("other");
					}
				}
			}
			// Outside the emptiness check, so this also runs with a null or empty referrer.
			AdsSdkManager.getInstance().sendReferrerUrl(referrer);
			// pass the broadcast on to the other install referrer receivers of this package
			for (ResolveInfo info : context.getPackageManager()
					.queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0)) {
				String action = intent.getAction();
				if (info.activityInfo.packageName.equals(context.getPackageName())
						&& "com.android.vending.INSTALL_REFERRER".equals(action)
						&& !getClass().getName().equals(info.activityInfo.name)
						&& !info.activityInfo.name.contains("appsflyer")) {
					// Each target is created through its no-argument constructor, and any
					// Throwable is swallowed so one failing receiver does not stop the rest of the
					// loop.
					try {
						((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance())
								.onReceive(context, intent);
					} catch (Throwable e) {}
				}
			}
		}
	}

	/**
	 * Splits the text after the first '?' on '&' and then '=', dropping pieces that do not split
	 * into exactly two parts; "x?cpro=ab&flag&a=b=c" gives {cpro=ab}, and a repeated key keeps its
	 * last value.
	 */
	private Map<String, String> parseReferrer(String referrer) {
		Map<String, String> params = new HashMap<>();
		String[] pairs = (referrer.contains("?") ? referrer.substring(referrer.indexOf("?") + 1) : referrer).split("&");
		if (pairs.length > 0) {
			for (String pair : pairs) {
				String[] keyValue = pair.split("=");
				if (keyValue.length == 2) {
					params.put(keyValue[0].toLowerCase(), keyValue[1].toLowerCase());
				}
			}
		}
		return params;
	}
}
