/*
 * Ad card that inflates its own replace layout and gives its cover a transformation with no corner
 * marked for rounding and no radius set. The target size is 167 dp high by the screen width minus
 * 10 dp, which is wider than the other cover cards.
 */
package com.hm.ad.view.card;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hm.ad.AdMessages;
import com.hm.adsui.listener.BaseAdCardView;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.base.android.ui.rounded.RoundedBitmapTransformation;

public class ReplaceCardView extends BaseAdCardView {

    public ReplaceCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AdMessages.layout.dap_replace_card_layout;
    }

    @Override
    protected BitmapTransformation getCoverBitmapTransform() {
        RoundedBitmapTransformation
                roundedBitmapTransformation = new RoundedBitmapTransformation(context);
        // All four corner flags are false and no radius is set, so the cover keeps square corners.
        roundedBitmapTransformation.setRoundTopLeft(false);
        roundedBitmapTransformation.setRoundTopRight(false);
        roundedBitmapTransformation.setRoundBottomLeft(false);
        roundedBitmapTransformation.setRoundBottomRight(false);
        roundedBitmapTransformation.setHeight(DensityUtil.dpToPx(context, 167.0F));
        roundedBitmapTransformation.setWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 10.0F));
        return roundedBitmapTransformation;
    }
}
