package com.google.android.gms.ads.formats;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: native ad options.
 */
public class NativeAdOptions {

    public static class Builder {

        /**
         * The orientation is dropped here; the real builder keeps it.
         */
        public Builder setImageOrientation(int orientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
