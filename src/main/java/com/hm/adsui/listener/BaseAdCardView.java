package com.hm.adsui.listener;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A card that shows a scene's native ad; each card gives its cover shape.
 */
public abstract class BaseAdCardView extends AdSceneViewBase {

    public BaseAdCardView(Context context) {
        super(context);
    }

    /**
     * Redeclared abstract so every card must give its cover shape; it may still return null.
     */
    @Override
    protected abstract BitmapTransformation getCoverBitmapTransform();
}
