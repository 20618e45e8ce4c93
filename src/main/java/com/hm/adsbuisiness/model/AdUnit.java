package com.hm.adsbuisiness.model;

public abstract class AdUnit {

	/**
	 * Units that never load keep loadState 9000.
	 */
	protected int loadState = 9000;

	public abstract String getNetworkName();

}
