/*
 * Loads one image, whose URL is read from the "ctv" field of the ad data, into an ImageAdView and
 * maps the outcome onto the base ad's load callbacks. When the view is ready, onLoaded is called;
 * when it reports an error, onLoadFailed is called.
 */
package io.display.sdk.formats;

import io.display.sdk.ads.AdBase;
import io.display.sdk.media.ImageAdView;

import org.json.JSONObject;

abstract public class CtvAd extends AdBase {

    protected ImageAdView ctvView;

    public CtvAd(String placement, JSONObject jsonObject, JSONObject extraOptions) {
        super(placement, jsonObject, extraOptions);
        ctvView = new ImageAdView();
    }

    @Override
    public void load() {
        // getString throws when "ctv" is absent, so a missing URL ends in onLoadFailed through the
        // catch below.
        try {
            ctvView.setUrl(data.getString("ctv"));
            ctvView.setErrorListener(new ImageAdView.ErrorListener() {
                @Override
                public void onError() {
                    CtvAd.this.onLoadFailed();
                }
            });
            ctvView.setReadyListener(new ImageAdView.ReadyListener() {
                @Override
                public void onReady() {
                    CtvAd.this.onLoaded();
                }
            });
            // Both listeners are attached before loading starts, so whichever callback the view
            // fires finds them in place.
            ctvView.load();
        } catch (Exception ex) {
            CtvAd.this.onLoadFailed();
        }
    }
}
