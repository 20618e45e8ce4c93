/*
 * Ad card that inflates its own layout and sizes its cover like the cover cards: 187 dp high by
 * the screen width minus 40 dp. All four corner flags are false, but an 8 dp radius is still set
 * on the transformation.
 */
package com.hm.ad.view.card;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hm.ad.AdMessages;
import com.hm.adsui.listener.BaseAdCardView;
import com.hm.base.android.ui.util.DensityUtil;
import com.hm.base.android.ui.rounded.RoundedBitmapTransformation;

public class SmartCoolCardView extends BaseAdCardView {

    public SmartCoolCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Replaces the base layout with this card's own layout.
        return AdMessages.layout.smart_cool_ad_card_layout;
    }

    @Override
    protected BitmapTransformation getCoverBitmapTransform() {
        RoundedBitmapTransformation
                roundedBitmapTransformation = new RoundedBitmapTransformation(context);
        roundedBitmapTransformation.setRoundTopLeft(false);
        roundedBitmapTransformation.setRoundTopRight(false);
        roundedBitmapTransformation.setRoundBottomLeft(false);
        roundedBitmapTransformation.setRoundBottomRight(false);
        // The radius is stored even though no corner flag is on; turning on a flag would apply
        // this value.
        roundedBitmapTransformation.setCornerRadius(DensityUtil.dpToPx(context, 8.0F));
        roundedBitmapTransformation.setHeight(DensityUtil.dpToPx(context, 187.0F));
        roundedBitmapTransformation.setWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 40.0F));
        return roundedBitmapTransformation;
    }
}
