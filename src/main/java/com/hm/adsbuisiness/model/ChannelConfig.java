/*
 * Holds per-channel settings in maps filled by the put methods. applyChannel resolves enabled,
 * interval, frequency and threshold for one channel, falling back to the "organic" entry and then
 * to a fixed default. The other settings (load strategy, clickable types, capacity, limit, weight)
 * are single values with constructor defaults.
 */
package com.hm.adsbuisiness.model;

import android.text.TextUtils;

import com.hm.base.android.mob.model.ConfigEntry;

import java.util.HashMap;
import java.util.List;

public abstract class ChannelConfig implements ConfigEntry {
	/**
	 * The resolved values are false or zero until applyChannel runs, and a later put does not
	 * change them until applyChannel is called again.
	 */
	private boolean enabled;
	private int intervalHours;
	private int frequency;
	private float threshold;

	protected long id;

	/**
	 * Package-private maps keyed by channel name; they hold the raw entries that applyChannel
	 * picks from.
	 */
	HashMap<String, Boolean> enabledByChannel;
	HashMap<String, Integer> intervalByChannel;
	HashMap<String, Integer> frequencyByChannel;
	HashMap<String, Float> thresholdByChannel;

	private int loadStrategy;

	private String clickableTypes;

	private int capacity;

	private int limit;
	
	private float weight;

	public ChannelConfig(long id) {
		this.id = id;

		enabledByChannel = new HashMap<>();
		intervalByChannel = new HashMap<>();
		frequencyByChannel = new HashMap<>();
		thresholdByChannel = new HashMap<>();

		// Defaults: strategy 1, all four clickable parts, capacity 100, limit -1 and weight 0.
		loadStrategy = 1;
		clickableTypes = "image|button|title|icon";
		capacity = 100;
		limit = -1;
		weight = 0.0f;
	}

	/**
	 * A null or empty channel is treated as "organic". Each value is resolved on its own: with
	 * intervalByChannel {organic=12}, channel "paid" gives 12 hours, and an empty map gives 24.
	 * The defaults when neither key exists are enabled true, 24 hours, frequency 1 and threshold
	 * 6.0.
	 */
	public void applyChannel(String channel) {
		if (TextUtils.isEmpty(channel))
			channel = "organic";

		if (enabledByChannel.containsKey(channel))
			enabled = enabledByChannel.get(channel);
		else if (enabledByChannel.containsKey("organic"))
			enabled = enabledByChannel.get("organic");
		else
			enabled = true;

		if (intervalByChannel.containsKey(channel)) {
			intervalHours = intervalByChannel.get(channel);
		} else if (intervalByChannel.containsKey("organic"))
			intervalHours = intervalByChannel.get("organic");
		else
			intervalHours = 24;

		if (frequencyByChannel.containsKey(channel))
			frequency = frequencyByChannel.get(channel);
		else if (frequencyByChannel.containsKey("organic"))
			frequency = frequencyByChannel.get("organic");
		else
			frequency = 1;

		if (thresholdByChannel.containsKey(channel))
			threshold = thresholdByChannel.get(channel);
		else if (thresholdByChannel.containsKey("organic"))
			threshold = thresholdByChannel.get("organic");
		else
			threshold = 6.0f;
	}

	public void putEnabled(String channel, boolean enabled) {
		enabledByChannel.put(channel, enabled);
	}

	public void putInterval(String channel, int intervalHours) {
		intervalByChannel.put(channel, intervalHours);
	}

	public void putFrequency(String channel, int frequency) {
		frequencyByChannel.put(channel, frequency);
	}

	public void putThreshold(String channel, float threshold) {
		thresholdByChannel.put(channel, threshold);
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getInterval() {
		return intervalHours;
	}

	public int getFrequency() {
		return frequency;
	}

	public float getThreshold() {
		return threshold;
	}

	public int getLoadStrategy() {
		return loadStrategy;
	}

	public void setLoadStrategy(int loadStrategy) {
		this.loadStrategy = loadStrategy;
	}

	public int getLimit() {
		return limit;
	}

	public void setWeight(float weight){
		this.weight = weight;
	}
	
	public float getWeight(){
		return weight;
	}
	
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getCapacity() {
		return capacity;
	}

	public String getClickableTypes() {
		return clickableTypes;
	}

	public void setClickableTypes(String clickableTypes) {
		this.clickableTypes = clickableTypes;
	}

	public long getId() {
		return this.id;
	}

	public abstract List<AdUnit> getItems();

}
