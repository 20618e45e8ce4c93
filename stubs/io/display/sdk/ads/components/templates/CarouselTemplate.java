package io.display.sdk.ads.components.templates;

import android.content.Context;

/**
 * Stand-in of the display.io SDK, which can't be had here: the Carousel template.
 */
public class CarouselTemplate extends AdTemplate {

    public CarouselTemplate(Context context, String layout, String orientation) {
        super(context, layout, orientation, false);
    }
}
