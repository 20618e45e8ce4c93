/*
 * Ad card whose cover is given to the base card as a rounded bitmap transformation. Only the top
 * two corners are rounded, with an 8 dp radius, and the target size is 187 dp high by the screen
 * width minus 40 dp.
 */
package com.hm.ad.view.card;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hm.adsui.listener.BaseAdCardView;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.base.android.ui.rounded.RoundedBitmapTransformation;

/**
 * Same cover shape and size as CoverCardView, with its own copy of it. A change to one of these
 * covers does not reach the other.
 */
public class CoverCardLegacyView extends BaseAdCardView {

    public CoverCardLegacyView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected BitmapTransformation getCoverBitmapTransform() {
        // A new transformation is built on each call, so settings never carry over between calls.
        RoundedBitmapTransformation
                roundedBitmapTransformation = new RoundedBitmapTransformation(context);
        roundedBitmapTransformation.setRoundTopLeft(true);
        roundedBitmapTransformation.setRoundTopRight(true);
        roundedBitmapTransformation.setRoundBottomLeft(false);
        roundedBitmapTransformation.setRoundBottomRight(false);
        roundedBitmapTransformation.setCornerRadius(DensityUtil.dpToPx(context, 8.0F));
        roundedBitmapTransformation.setHeight(DensityUtil.dpToPx(context, 187.0F));
        // The target width is in pixels: on a 1080 px screen where 40 dp converts to 120 px, the
        // width is 960 px.
        roundedBitmapTransformation.setWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 40.0F));
        return roundedBitmapTransformation;
    }
}
