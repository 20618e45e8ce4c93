package com.etap;

import android.content.Context;

/**
 * Stand-in of the Etap SDK, which can't be had here: a load request, made with EtapBuild.Builder.
 */
public class EtapBuild {

    final String placementId;
    final int count;
    final IAdListener listener;

    EtapBuild(Builder builder) {
        placementId = builder.placementId;
        count = builder.count;
        listener = builder.listener;
    }

    public static class Builder {

        private final String placementId;
        private final int count;
        private final IAdListener listener;

        public Builder(Context context, String placementId, int count, IAdListener listener) {
            this.placementId = placementId;
            this.count = count;
            this.listener = listener;
        }

        public EtapBuild build() {
            return new EtapBuild(this);
        }
    }
}
