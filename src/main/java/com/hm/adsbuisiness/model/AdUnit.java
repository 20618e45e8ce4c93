package com.hm.adsbuisiness.model;

public abstract class AdUnit {

	/**
	 * Units that never set a priority keep 9000.
	 */
	protected int priority = 9000;

	public abstract String getNetworkName();

}
