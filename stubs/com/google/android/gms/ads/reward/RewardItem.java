package com.google.android.gms.ads.reward;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: the reward of a rewarded video.
 */
public interface RewardItem {

    String getType();

    int getAmount();
}
