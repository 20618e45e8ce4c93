/*
 * Ad card that keeps all of BaseAdCardView's behaviour except the cover transform, where it hands
 * the base class null.
 */
package com.hm.ad.view.card;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hm.adsui.listener.BaseAdCardView;

public class BasicCardView extends BaseAdCardView{

    public BasicCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected BitmapTransformation getCoverBitmapTransform() {
        return null;
    }
}
