package io.display.sdk.ads.components.templates;

import android.content.Context;

import io.display.sdk.media.CloseButtonView;

/**
 * Stand-in of the display.io SDK, which can't be had here: the rewarded video template, which
 * also knows the reward and falls back on the carousel when the video fails.
 */
public class VideoView extends AdTemplate {

    private String rewardName;
    private int rewardAmount;
    private boolean carousel;

    public VideoView(Context context, String layout, String orientation) {
        super(context, layout, orientation, true);
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setCloseControl(CloseButtonView closeControl) {
    }

    public void switchToCarousel() {
        carousel = true;
    }
}
