package com.hm.coolerx;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device without a wallpaper. It stands in for Robolectric's own wallpaper shadow, which names a
 * class that SDK 35 lacks and so cannot load.
 */
@Implements(WallpaperManager.class)
public class ShadowNoWallpaper {

    @Implementation
    protected Drawable getDrawable() {
        // Null stands for no wallpaper, so callers get a null drawable.
        return null;
    }
}
