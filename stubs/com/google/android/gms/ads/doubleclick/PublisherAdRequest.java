package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in of the Google Mobile Ads SDK, which can't be had here: an Ad Manager request.
 */
public class PublisherAdRequest {

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
