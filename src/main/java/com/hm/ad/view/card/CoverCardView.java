/*
 * Ad card whose cover transformation rounds only the top two corners by 8 dp and targets 187 dp
 * high by the screen width minus 40 dp, all built fresh on each call.
 */
package com.hm.ad.view.card;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hm.adsui.listener.BaseAdCardView;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.base.android.ui.rounded.RoundedBitmapTransformation;

public class CoverCardView extends BaseAdCardView {

    public CoverCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected BitmapTransformation getCoverBitmapTransform() {
        RoundedBitmapTransformation
                roundedBitmapTransformation = new RoundedBitmapTransformation(context);
        roundedBitmapTransformation.setRoundTopLeft(true);
        roundedBitmapTransformation.setRoundTopRight(true);
        roundedBitmapTransformation.setRoundBottomLeft(false);
        roundedBitmapTransformation.setRoundBottomRight(false);
        roundedBitmapTransformation.setCornerRadius(DensityUtil.dpToPx(context, 8.0F));
        roundedBitmapTransformation.setHeight(DensityUtil.dpToPx(context, 187.0F));
        // Example: a 1440 px wide screen where 40 dp converts to 160 px gives a width of 1280 px,
        // and the height is 187 dp converted to pixels.
        roundedBitmapTransformation.setWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 40.0F));
        return roundedBitmapTransformation;
    }
}
