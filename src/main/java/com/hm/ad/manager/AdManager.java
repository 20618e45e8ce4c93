package com.hm.ad.manager;

import com.hm.ad.prefs.AdPrefs;
import com.hm.base.android.mob.AMApplication;

public class AdManager {

	private AdPrefs prefs;

	/**
	 * The context is not kept; it opens the ad preferences that the limit tasks count in.
	 */
	public AdManager(AMApplication context) {
		prefs = new AdPrefs(context);
	}

	public AdPrefs getPrefs() {
		return prefs;
	}
}
