package com.hm.adsui.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.hm.ad.AdMessages;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsbuisiness.util.AdSourceUtil;

/**
 * Shows one native ad: title, text, icon, cover image and action button from getLayoutId(), made
 * clickable through the ad's network. An AdMob ad is put in the SDK's own ad view, which it needs.
 * The listener hears the ad shown once the bound view is on screen.
 */
public class AdSceneViewBase extends FrameLayout {

    protected Context context;
    private AdsEventListener eventListener;
    private ChannelConfig unreportedConfig;

    public AdSceneViewBase(Context context) {
        super(context);
        this.context = context;
    }

    protected int getLayoutId() {
        return AdMessages.layout.ad_single_card_layout;
    }

    /**
     * The shape of the cover image; null leaves it as it comes.
     */
    protected BitmapTransformation getCoverBitmapTransform() {
        return null;
    }

    public void setEventListener(AdsEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Fills the view from the ad.
     */
    public void bindAd(ChannelConfig config, NativeAd2 ad) throws AdException {
        // Rebinding replaces the previous ad's content.
        removeAllViews();
        // Not attached yet, so the content can first be wrapped in an ad view when needed.
        View content = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        ((TextView) content.findViewById(AdMessages.id.ad_title)).setText(ad.getTitle());
        ((TextView) content.findViewById(AdMessages.id.ad_desc)).setText(ad.getBody());
        ((TextView) content.findViewById(AdMessages.id.ad_dl)).setText(ad.getCallToAction());
        Glide.with(context).load(ad.getIconUrl()).into((ImageView) content.findViewById(AdMessages.id.ad_icon));
        DrawableRequestBuilder<String> cover = Glide.with(context).load(ad.getImageUrl());
        // Called twice, so subclasses should return the same transformation each time.
        if (getCoverBitmapTransform() != null) {
            cover = cover.bitmapTransform(getCoverBitmapTransform());
        }
        cover.into((ImageView) content.findViewById(AdMessages.id.ad_image));
        View adView = content;
        // Ads for which AdSourceUtil.isAmazon holds are wrapped in the SDK's UnifiedNativeAdView.
        if (AdSourceUtil.isAmazon(ad)) {
            adView = new UnifiedNativeAdView(context);
            ((UnifiedNativeAdView) adView).addView(content);
        }
        addView(adView);
        // Registers the outer view, which is the wrapper when there is one.
        ad.registerViewForInteraction(adView);
        // Set last, so a bind that throws earlier never reports the ad as shown.
        unreportedConfig = config;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reported once per bind. With no listener yet, the config is kept until a later attach. A
        // bind made while already attached is not reported until the next attach.
        if (unreportedConfig != null && eventListener != null) {
            eventListener.onAdShown(unreportedConfig);
            unreportedConfig = null;
        }
    }
}
