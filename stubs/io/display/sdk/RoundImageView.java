package io.display.sdk;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in of the display.io SDK, which can't be had here: an image view; a round frame is drawn
 * as padding around the image.
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public void applyRoundFrame() {
        setPadding(4, 4, 4, 4);
    }
}
