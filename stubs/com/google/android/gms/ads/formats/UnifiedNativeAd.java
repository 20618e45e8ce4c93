package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

import standin.AdFields;

/**
 * Stand-in of the Google Mobile Ads SDK's native ad, which can't be had here: its texts and
 * images come from the ad unit id.
 */
public class UnifiedNativeAd {

    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return AdFields.title(adUnitId);
    }

    public CharSequence getBody() {
        return AdFields.body(adUnitId);
    }

    public CharSequence getCallToAction() {
        return AdFields.callToAction(adUnitId);
    }

    public NativeAd.Image getIcon() {
        return new UrlImage(AdFields.imageUrl(adUnitId, "icon"));
    }

    public List<NativeAd.Image> getImages() {
        return Collections.<NativeAd.Image>singletonList(new UrlImage(AdFields.imageUrl(adUnitId, "image")));
    }

    public void destroy() {
    }

    /** An image known by its address only. */
    public static class UrlImage extends NativeAd.Image {

        private final String url;

        public UrlImage(String url) {
            this.url = url;
        }

        /**
         * Always null here, as the real SDK gives only when asked for image URLs alone.
         */
        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public Uri getUri() {
            return Uri.parse(url);
        }

        @Override
        public double getScale() {
            return 1;
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
