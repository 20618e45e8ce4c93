package io.display.sdk.formats;

import io.display.sdk.ads.AdBase;
import io.display.sdk.media.VideoControls;

import org.json.JSONObject;

/**
 * Abstract ad that passes its constructor arguments to AdBase and declares a VideoControls field
 * that is not assigned in this class.
 */
abstract public class VideoAd extends AdBase {

    protected VideoControls videoView;

    public VideoAd(String placement, JSONObject jsonObject, JSONObject extraOptions) {
        super(placement, jsonObject, extraOptions);
    }
}
