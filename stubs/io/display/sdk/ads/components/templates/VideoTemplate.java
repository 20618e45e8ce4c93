package io.display.sdk.ads.components.templates;

import android.content.Context;

/**
 * Stand-in of the display.io SDK, which can't be had here: the Video template.
 */
public class VideoTemplate extends AdTemplate {

    public VideoTemplate(Context context, String layout, String orientation) {
        super(context, layout, orientation, true);
    }
}
