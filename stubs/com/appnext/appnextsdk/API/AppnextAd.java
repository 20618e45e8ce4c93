package com.appnext.appnextsdk.API;

import standin.AdFields;

/**
 * Stand-in of the Appnext SDK, which can't be had here: one ad, its fields made from the
 * placement id.
 */
public class AppnextAd {

    private final String placementId;

    AppnextAd(String placementId) {
        this.placementId = placementId;
    }

    public String getAdTitle() {
        return AdFields.title(placementId);
    }

    public String getAdDescription() {
        return AdFields.body(placementId);
    }

    public String getButtonText() {
        return AdFields.callToAction(placementId);
    }

    public String getImageURL() {
        return AdFields.imageUrl(placementId, "icon");
    }

    public String getImageURLWide() {
        return AdFields.imageUrl(placementId, "wide");
    }
}
