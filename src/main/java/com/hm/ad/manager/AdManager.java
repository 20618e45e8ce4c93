package com.hm.ad.manager;

import com.hm.base.android.mob.AMApplication;

public class AdManager {

	/**
	 * The context is not kept, and the class holds no state.
	 */
	public AdManager(AMApplication context) {
	}
}
