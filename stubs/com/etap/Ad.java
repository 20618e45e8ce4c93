package com.etap;

import standin.AdFields;

/**
 * Stand-in of the Etap SDK, which can't be had here: one ad, its fields made from the placement
 * id.
 */
public class Ad {

    private final String placementId;

    Ad(String placementId) {
        this.placementId = placementId;
    }

    public String getName() {
        return AdFields.title(placementId);
    }

    public String getIcon() {
        return AdFields.imageUrl(placementId, "icon");
    }
}
