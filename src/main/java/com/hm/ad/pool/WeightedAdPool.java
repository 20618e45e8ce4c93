/*
 * Picks one ChannelConfig at random, with odds set by each entry's getLoadStrategy() weight. The
 * list constructor copies the input and records running weight totals. pickAd handles the empty
 * and one-entry cases itself; otherwise it maps a random number onto those totals through
 * pickWeightedIndex.
 */
package com.hm.ad.pool;

import com.hm.ad.helper.RandomHolder;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;

import java.util.ArrayList;
import java.util.List;

public class WeightedAdPool{
	
	private List<ChannelConfig> items;
	private int totalWeight;
	/**
	 * cumulativeWeights[i] holds the sum of weights 0 through i, so its last entry equals
	 * totalWeight.
	 */
	private int[] cumulativeWeights;
	
	public WeightedAdPool(List<ChannelConfig> list) {
		items = new ArrayList<ChannelConfig>(list);
		int listSize = items.size();
		cumulativeWeights = new int[listSize];
		totalWeight = 0;
		for (int i = 0; i < listSize; i++) {
			 ChannelConfig data = items.get(i);
			totalWeight += data.getLoadStrategy();
			cumulativeWeights[i] = totalWeight;
		}
	}
	
	/**
	 * Leaves cumulativeWeights null and totalWeight 0, but pickAd returns this sole entry before
	 * pickWeightedIndex would use them.
	 */
	public WeightedAdPool(ChannelConfig ad){
		items = new ArrayList<ChannelConfig>();
		items.add(0, ad);
	}
	
	public List<ChannelConfig> getItems() {
		return items;
	}
	
	public AdItem getFirstAd(){
		// The first item must be an AdItem, or the cast throws ClassCastException.
		return (AdItem) ((items != null && items.size()>0) ? items.get(0) : null);
	}
	
	public ChannelConfig pickAd(){
		if(this.items==null || this.items.isEmpty()){
			return null;
		}
		if(this.items.size()==1){
			return this.items.get(0);
		}
		return this.items.get(this.pickWeightedIndex());
	}
	
	// Picks an index with a probability proportional to its weight
	public int pickWeightedIndex() {
		int idx = 0;
		int size = cumulativeWeights.length;
		// With weights 3, 5 and 2, the sums are 3, 8 and 10. A random value of 5 stops at index 1,
		// the first sum above it. totalWeight must be above 0, or the % throws
		// ArithmeticException.
		int randomWeight = RandomHolder.getRandom().nextInt(99999) % totalWeight;
		for (int i = 0; i < size; i++) {
			if (cumulativeWeights[i] > randomWeight) {
				idx = i;
				break;
			}
		}
		return idx;
	}
}
