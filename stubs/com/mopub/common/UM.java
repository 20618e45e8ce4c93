package com.mopub.common;

/**
 * Stand-in of the MoPub SDK, which can't be had here (the app reaches it under its shrunk names):
 * the SDK configuration, made with UM.A from an ad unit id.
 */
public class UM {

    final String adUnitId;

    UM(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class A {

        private final String adUnitId;

        public A(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public UM build() {
            return new UM(adUnitId);
        }
    }
}
